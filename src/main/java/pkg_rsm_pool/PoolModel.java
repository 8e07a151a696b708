package pkg_rsm_pool;

import pkg_core.Player;

import ixtaria.InterfaceModel;

/**
 * A menu tile on the screen showing tile index of an n x n atlas.
 */
public class PoolModel extends InterfaceModel {
    //Public Attributes:
    public int n;
    public int index;
    
    //Constructors:
    public PoolModel(int[] ptextures, float px, float py, float sx, float sy, int pn, int pindex) {
        super(ptextures, px, py, sx, sy, 1);
        n = pn;
        index = pindex;
    }
    
    //Functions:
    public boolean hover() {
        return Math.abs(Player.mouse.x - pos.x) <= scale.x / 2 && Math.abs(Player.mouse.y - pos.y) <= scale.y / 2;
    }
}
