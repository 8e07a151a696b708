package jallenor;

public class Cell {
  // Sides open for each access_type, bit (1 << side): 0 left, 1 down, 2 right, 3 up. Type 1 is
  // closed on every side.
  private static final int[] ACCESS = {15, 0, 5, 10, 14, 13, 11, 7, 15};
  
  public int x, y;
  // Colour, 0 red, 1 green, 2 blue.
  public int type = 0;
  // Tiles of the 3 x 3 atlases. Resource types 0 to 6 yield their resource slot.
  public int resource_type = 0;
  public int access_type = 0;
  public int blocker_level = 0;
  public int worker_count = 0;
  public boolean has_portal = false;
  public int portal_index = -1;
  public int road_x = 0, road_y = 0;
  public boolean has_transit = false;
  // true black, false white.
  public boolean building_type = false;
  public int building_level = 0;
  public boolean has_scout = false;
  public boolean explored = false;
  public float visibility = 0f;
  // The seeing worker's position and range, for the fading edge of a partly seen cell.
  public float dist_x = 0f, dist_y = 0f, dist_off = 0f;
  
  public Cell(int x, int y){
    this.x = x;
    this.y = y;
  }
  
  public boolean access(int side){
    return (ACCESS[access_type] >> side & 1) == 1;
  }
  
  /**
   * One level less than the open sides: 3 on open ground, 1 in a corridor, 0 on a closed cell.
   */
  public static int max_building_level(Cell cell){
    return Math.max(0, Integer.bitCount(ACCESS[cell.access_type]) - 1);
  }
}
