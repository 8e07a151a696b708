package pkg_core;

public class Model {
    //Attributes:
    public int id;
    public int vertex_nb;
    /** Kept as given, not copied: TerrainModel.tex is filled after the models exist. */
    public int[] textures;
    /** One flag a camera view: 0 as is, 1 shifted +map.width, 2 shifted -map.width. */
    public boolean[] views = new boolean[3];
    
    //Constructors:
    public Model(int pid, int pvertex_nb, int[] ptextures) {
        id = pid;
        vertex_nb = pvertex_nb;
        textures = ptextures;
    }
}
