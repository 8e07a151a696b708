package jallenor;

import java.util.Random;

import pkg_ixe.IxeConst;

/**
 * Builds a map's terrain on its own thread: colour regions, resources, access, blockers, portal
 * pairs and win_row. finished is set once the map can be read.
 */
public class MapBuilder extends Thread {
  // Cells a colour region, blocker odds, portal pairs.
  private static final int REGION_AREA = 40;
  private static final float BLOCKER_RATE = .08f;
  private static final int PORTAL_NB = 6;
  
  public volatile boolean finished = false;
  private volatile float progress = 0f;
  private final Map map;
  
  public MapBuilder(Map map){
    this.map = map;
    setDaemon(true);
  }
  
  public float get_progress(){
    return progress;
  }
  
  @Override public void run(){
    Random r = IxeConst.ixe_RANDOM;
    // Each cell takes the colour of the nearest region seed, the distance wrapping in x.
    int[][] seeds = new int[map.width*map.height/REGION_AREA][];
    for(int i = 0; i < seeds.length; i++){
      seeds[i] = new int[]{r.nextInt(map.width), r.nextInt(map.height), r.nextInt(3)};
    }
    for(int x = 0; x < map.width; x++){
      for(int y = 0; y < map.height; y++){
        Cell c = map.cells[x][y];
        int best = Integer.MAX_VALUE;
        for(int[] s : seeds){
          int dx = Math.abs(x - s[0]);
          dx = Math.min(dx, map.width - dx);
          int d = dx*dx + (y - s[1])*(y - s[1]);
          if(d < best){
            best = d;
            c.type = s[2];
          }
        }
        c.resource_type = r.nextInt(9);
        c.access_type = r.nextInt(9);
        c.blocker_level = r.nextFloat() < BLOCKER_RATE ? 1 + r.nextInt(3) : 0;
        c.has_portal = false;
        c.portal_index = -1;
      }
      progress = .9f*(x + 1)/map.width;
    }
    map.portals.clear();
    while(map.portals.size() < PORTAL_NB){
      Cell a = map.cells[r.nextInt(map.width)][r.nextInt(map.height)];
      Cell b = map.cells[r.nextInt(map.width)][r.nextInt(map.height)];
      if(a == b || a.has_portal || b.has_portal){
        continue;
      }
      a.has_portal = b.has_portal = true;
      a.portal_index = b.portal_index = map.portals.size();
      map.portals.add(new Portal(a, b));
    }
    map.win_row = map.height - 1;
    progress = 1f;
    finished = true;
  }
}
