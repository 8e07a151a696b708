package jallenor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import pkg_ixe.Ixe;

public class Map {
  // Resource slots a zone stores: 0 and 1 clone, 1 clear blocker, 2 black building, 3 white
  // building, 4 to 6 scouting.
  private static final int SLOTS = 7;
  
  public int width = 64, height = 40;
  // x wraps, y does not.
  public Cell[][] cells;
  public ArrayList<Portal> portals = new ArrayList<Portal>();
  public int win_row = -1;
  // Cells linked by usable roads form one zone, which shares one store.
  private int[][] zone;
  private long[][] stores;
  
  public Map(){
    cells = new Cell[width][height];
    zone = new int[width][height];
    stores = new long[width*height][SLOTS];
    for(int x = 0; x < width; x++){
      for(int y = 0; y < height; y++){
        cells[x][y] = new Cell(x, y);
      }
    }
    restart();
  }
  
  /**
   * Clears the play state and keeps the terrain: each cell back in a zone of its own, stores empty.
   */
  public void restart(){
    for(int x = 0; x < width; x++){
      for(int y = 0; y < height; y++){
        Cell c = cells[x][y];
        c.worker_count = 0;
        c.road_x = 0;
        c.road_y = 0;
        c.has_transit = false;
        c.building_type = false;
        c.building_level = 0;
        c.has_scout = false;
        c.explored = false;
        c.visibility = 0f;
        c.dist_off = 0f;
        zone[x][y] = x*height + y;
      }
    }
    for(long[] store : stores){
      Arrays.fill(store, 0);
    }
  }
  
  /**
   * The cell on that side (0 left, 1 down, 2 right, 3 up), x wrapping; null past the top or bottom
   * row.
   */
  private Cell neighbour(Cell c, int side){
    int y = c.y + (side == 1 ? -1 : side == 3 ? 1 : 0);
    if(y < 0 || y >= height){
      return null;
    }
    return cells[Ixe.mod(c.x + (side == 0 ? -1 : side == 2 ? 1 : 0), width)][y];
  }
  
  /**
   * A road at x, y has become usable: every zone its usable roads reach joins the zone of x, y,
   * with their stores. road_x links a cell to those above and below it, road_y to its sides.
   */
  public void evaluate_zones(int x, int y){
    int id = zone[x][y];
    boolean[][] seen = new boolean[width][height];
    ArrayDeque<Cell> open = new ArrayDeque<Cell>();
    open.add(cells[x][y]);
    seen[x][y] = true;
    while(!open.isEmpty()){
      Cell c = open.poll();
      int z = zone[c.x][c.y];
      if(z != id){
        // A zone is joined once: its store is emptied as it is added.
        for(int i = 0; i < SLOTS; i++){
          stores[id][i] += stores[z][i];
          stores[z][i] = 0;
        }
        zone[c.x][c.y] = id;
      }
      for(int side = 0; side < 4; side++){
        Cell n = neighbour(c, side);
        boolean linked = n != null && (side%2 == 1 ? c.road_x > 1 && n.road_x > 1 : c.road_y > 1 && n.road_y > 1);
        if(linked && !seen[n.x][n.y]){
          seen[n.x][n.y] = true;
          open.add(n);
        }
      }
    }
  }
  
  /**
   * current: the store of the zone at x, y; total: all the stores of the map.
   */
  public void available_resources(int x, int y, long[] current, long[] total){
    System.arraycopy(stores[zone[x][y]], 0, current, 0, SLOTS);
    Arrays.fill(total, 0);
    for(long[] store : stores){
      for(int i = 0; i < SLOTS; i++){
        total[i] += store[i];
      }
    }
  }
  
  public void subtract_resources(int x, int y, int index, long cost){
    stores[zone[x][y]][index] -= cost;
  }
  
  /**
   * A turn's income: each zone gains one of a resource for every cell it reaches that yields it,
   * its own cells and their neighbours through sides open on both cells, each counted once.
   */
  public void evaluate_res_access(){
    HashMap<Integer, HashSet<Cell>> reach = new HashMap<Integer, HashSet<Cell>>();
    for(int x = 0; x < width; x++){
      for(int y = 0; y < height; y++){
        Cell c = cells[x][y];
        HashSet<Cell> r = reach.computeIfAbsent(zone[x][y], k -> new HashSet<Cell>());
        r.add(c);
        for(int side = 0; side < 4; side++){
          Cell n = neighbour(c, side);
          if(n != null && c.access(side) && n.access((side + 2) % 4)){
            r.add(n);
          }
        }
      }
    }
    reach.forEach((z, r) -> {
      for(Cell c : r){
        if(c.resource_type < SLOTS){
          stores[z][c.resource_type]++;
        }
      }
    });
  }
}
