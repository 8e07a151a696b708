/*
 * Decides and applies one worker's actions on a Map. allowed_action checks an action code against
 * the worker's cell and the resource array. perform_action then spends resources, changes cells or
 * moves the worker, and returns a movement amount. action_costs fills the cost array that both of
 * them read, using the worker's own x and y, its scout counts and the worker count. move also
 * updates the worker's position fields, and next_turn resets the movement budget and the second
 * wind. Resource and cost slots are 0 and 1 for cloning, 2 for black buildings, 3 for white
 * buildings and 4 to 6 for scouting.
 */
package jallenor;

import pkg_ixe.Ixe;
import pkg_ixe.IxeMath;

public class Worker {
  // A data structure containing the info needed to operate on a worker's actions.
  
  // Actions.
  public static final int WAIT         = 0;
  public static final int WAIT_ALL     = 1;
  /**
   * Codes 2 to 5 sit below MOVE_START, so the move codes run from 6 to 9 and the rest follow up to
   * SLEEP at 20.
   */
  public static final int MOVE_START   = 6;
  public static final int CLEAR_BLOCKER   = MOVE_START     - 4;
  public static final int CLONE           = MOVE_START     - 3;
  public static final int ROAD_X          = MOVE_START     - 2;
  public static final int ROAD_Y          = MOVE_START     - 1;
  public static final int MOVE_UP      = MOVE_START     + 0;
  public static final int MOVE_DOWN    = MOVE_START     + 1;
  public static final int MOVE_RIGHT   = MOVE_START     + 2;
  public static final int MOVE_LEFT    = MOVE_START     + 3;
  public static final int BUILD_WHITE     = MOVE_START     + 4;
  public static final int BUILD_BLACK     = MOVE_START     + 5;
  public static final int BUILD_TRANSIT   = MOVE_START     + 6;
  public static final int BUILD_SCOUT     = MOVE_START     + 7;
  public static final int NEXT_WORKER     = MOVE_START     + 8;
  public static final int PREVIOUS_WORKER = MOVE_START     + 9;
  public static final int FOCUS_WORKER    = MOVE_START     + 10;
  public static final int SCOUT_RED       = MOVE_START     + 11;
  public static final int SCOUT_GREEN     = MOVE_START     + 12;
  public static final int SCOUT_BLUE      = MOVE_START     + 13;
  public static final int SLEEP           = MOVE_START     + 14;
  
  /**
   * Start at -1 until move() or other code sets them; action_costs reads the cell here, so it
   * needs a valid position.
   */
  public int x = -1, y = -1;
  /**
   * set_color reads 0, 1 and 2 as red, green and blue, and 4 as all three; 4 also lets
   * allowed_move ignore cell colours.
   */
  public int color_type = 0;
  // A "second wind" dims the worker's colour.
  public float color_red = 0f, color_green = 0f, color_blue = 0f;
  /**
   * Movement budget; next_turn sets it to Integer.MAX_VALUE, and move() computes black-building
   * results from it.
   */
  public int movement = 0;
  // The more scouts, the more you gain from scouting.
  // [3] is the lowest of the first three entries.
  public int[] scout = {1, 1, 1, 1};
  public boolean sleep = false;
  public boolean second_wind = false;
  private static final float second_wind_c = .5f;
  
  public Worker(){
    
  }
  
  public void set_color(int color_type){
    this.color_type = color_type;
    // A channel is 1, or .5 during a second wind, when the type matches; types other than 0, 1, 2
    // and 4 give all three channels 0.
    color_red   = color_type == 0 || color_type == 4 ? (second_wind ? second_wind_c : 1f) : 0f;
    color_green = color_type == 1 || color_type == 4 ? (second_wind ? second_wind_c : 1f) : 0f;
    color_blue  = color_type == 2 || color_type == 4 ? (second_wind ? second_wind_c : 1f) : 0f;
  }
  
  public boolean allowed_action(Map map, int x, int y, int action, long[] resources, long[] cost){
    // Takes into account that the worker is at x, y.
    boolean allowed = false;
    Cell c = map.cells[x][y];
    switch(action){
      case WAIT:
        allowed = true;
      break;
      case CLEAR_BLOCKER:
        allowed = c.blocker_level > 0 && c.worker_count <= 1 && resources[1] >= 1;
      break;
      case CLONE:
        allowed = !c.has_portal && c.worker_count <= 1 && resources[0] >= cost[0] && resources[1] >= cost[1];
      break;
      case ROAD_X: case ROAD_Y:
        allowed = c.blocker_level == 0 && !c.has_portal && c.worker_count <= 1;
      break;
      case MOVE_UP:
        // The number is the side of the source cell that must be open; allowed_move checks side
        // (type + 2) % 4 on the destination, so up pairs 3 with 1 and left pairs 0 with 2.
        allowed = allowed_move(map, 3, x, y, x, y + 1);
      break;
      case MOVE_DOWN:
        allowed = allowed_move(map, 1, x, y, x, y - 1);
      break;
      case MOVE_RIGHT:
        allowed = allowed_move(map, 2, x, y, x + 1, y);
      break;
      case MOVE_LEFT:
        allowed = allowed_move(map, 0, x, y, x - 1, y);
      break;
      case BUILD_WHITE: case BUILD_BLACK:
        // Black pays from slot 2 and white from slot 3, the same slots action_costs fills.
        int index_build = action == BUILD_BLACK ? 2 : 3;
        allowed = c.blocker_level == 0 &&
          !c.has_portal && c.worker_count <= 1 && allowed_build(map, action == BUILD_BLACK, x, y) &&
          resources[index_build] >= cost[index_build];
      break;
      case BUILD_TRANSIT:
        allowed = c.blocker_level == 0 && !c.has_portal && c.worker_count <= 1 &&
          resources[0] >= 1;
      break;
      case BUILD_SCOUT:
        allowed = c.blocker_level == 0 && !c.has_portal && !c.has_scout && c.worker_count <= 1 &&
          resources[2] >= 1 && resources[3] >= 1;
      break;
      case SCOUT_RED: case SCOUT_GREEN: case SCOUT_BLUE:
        // Red, green and blue map to slots 4, 5 and 6.
        int index_scout = 4 + (action-SCOUT_RED);
        allowed = c.worker_count <= 1 &&
          resources[index_scout] >= cost[index_scout];
      break;
    }
    return allowed;
  }
  
  private boolean allowed_build(Map map, boolean type, int x, int y){
    // A cell holding the other building type counts as level 0, so switching type is allowed
    // whenever the maximum is above 0.
    int max_level = Cell.max_building_level(map.cells[x][y]);
    int level = map.cells[x][y].building_type == type ? map.cells[x][y].building_level : 0;
    return level < max_level;
  }
  
  private boolean allowed_move(Map map, int type, int x1, int y1, int x2, int y2){
    // Only y is bounded; x wraps around instead.
    if(!Ixe.in_range(0, map.height - 1, y2)){
      return false;
    }
    // Normalizes x2.
    x2 = (x2 % map.cells.length + map.cells.length) % map.cells.length;
    boolean access = map.cells[x1][y1].access(type) && map.cells[x2][y2].access((type + 2) % 4);
    boolean portal = true;
    // If the destination is a portal, checks the other side instead.
    // If the other side holds a worker, the worker cannot move.
    if(map.cells[x2][y2].has_portal && Ixe.in_range(0, map.portals.size() - 1, map.cells[x2][y2].portal_index)){
      Portal p = map.portals.get(map.cells[x2][y2].portal_index);
      Cell c2 = map.cells[x2][y2] == p.cells[0] ? p.cells[1] : p.cells[0];
      portal = c2.worker_count == 0;
    }
    // Odd types (up, down) are vertical moves and read road_x; even types read road_y. A transit
    // at either end with a road above level 1 along the move is enough on its own.
    boolean transit1 = map.cells[x1][y1].has_transit &&
      ((map.cells[x1][y1].road_x > 1 && type%2 == 1) || (map.cells[x1][y1].road_y > 1 && type%2 == 0));
    boolean transit2 = map.cells[x2][y2].has_transit &&
      ((map.cells[x2][y2].road_x > 1 && type%2 == 1) || (map.cells[x2][y2].road_y > 1 && type%2 == 0));
    // Besides open sides, an empty destination and a free portal exit, one of the colour, transit
    // or road conditions must hold; a portal cell passes the colour and road tests for its end.
    return access && map.cells[x2][y2].worker_count == 0 && portal &&
      (
        // Same colour.
        (color_type == 4 || ((map.cells[x1][y1].type == color_type || map.cells[x1][y1].has_portal) && 
          (map.cells[x2][y2].type == color_type || map.cells[x2][y2].has_portal))) ||
        transit1 || transit2 ||
        // Roads along the direction of the move.
        (type%2 == 1 && (map.cells[x1][y1].road_x > 1 || map.cells[x1][y1].has_portal) &&
          (map.cells[x2][y2].road_x > 1 || map.cells[x2][y2].has_portal)) ||
        (type%2 == 0 && (map.cells[x1][y1].road_y > 1 || map.cells[x1][y1].has_portal) &&
          (map.cells[x2][y2].road_y > 1 || map.cells[x2][y2].has_portal))
      );
  }
  
  /**
   * Checks nothing itself; the matching conditions are in allowed_action. Returns
   * Integer.MAX_VALUE for WAIT and CLONE, 1 + Integer.MAX_VALUE/3 (715827883) for scouting,
   * move()'s result for moves, and 1 << 30 (1073741824) for every other action.
   */
  public int perform_action(Map map, int x, int y, int action, long[] resources, long[] cost){
    int x2 = x, y2 = y;
    int movement_cost = 1 << 30;
    boolean white_building = false;
    Cell c = map.cells[x][y];
    switch(action){
      case WAIT:
        movement_cost = Integer.MAX_VALUE;
      break;
      case CLEAR_BLOCKER:
        apply_cost(map, x, y, resources, 1, 1);
        c.blocker_level--;
      break;
      case CLONE:
        apply_cost(map, x, y, resources, cost[0], 0);
        apply_cost(map, x, y, resources, cost[1], 1);
        movement_cost = Integer.MAX_VALUE;
      break;
      case ROAD_X: case ROAD_Y:
        if(action == ROAD_X){
          c.road_x++;
          // Zones are recomputed only when a road first reaches level 2, the level allowed_move
          // requires.
          if(c.road_x == 2){
            map.evaluate_zones(x, y);
          }
          // White building where both roads are complete.
          white_building = c.road_x == 3 && c.road_y >= 3 && !c.has_scout;
        }
        else{
          c.road_y++;
          if(c.road_y == 2){
            map.evaluate_zones(x, y);
          }
          white_building = c.road_y == 3 && c.road_x >= 3 && !c.has_scout;
        }
      break;
      case MOVE_UP:
        y2 = y + 1;
        movement_cost = move(map, x, y, x2, y2, true);
      break;
      case MOVE_DOWN:
        y2 = y - 1;
        movement_cost = move(map, x, y, x2, y2, true);
      break;
      case MOVE_RIGHT:
        // Wraps x as allowed_move does, e.g. 9 becomes 0 on a width of 10; y needs no wrap because
        // allowed_move rejects rows out of range.
        x2 = (x + 1) % (map.cells.length);
        movement_cost = move(map, x, y, x2, y2, false);
      break;
      case MOVE_LEFT:
        x2 = (x - 1 + map.cells.length) % (map.cells.length);
        movement_cost = move(map, x, y, x2, y2, false);
      break;
      case BUILD_WHITE:
        apply_cost(map, x, y, resources, cost[3], 3);
        // Switching from black, or building over a scout, restarts the level, so the new white
        // building is level 1.
        if(c.building_type || c.has_scout){
          c.building_level = 0;
        }
        c.building_type = false;
        c.building_level++;
        c.has_scout = false;
      break;
      case BUILD_BLACK:
        apply_cost(map, x, y, resources, cost[2], 2);
        if(!c.building_type || c.has_scout){
          c.building_level = 0;
        }
        c.building_type = true;
        c.building_level++;
        c.has_scout = false;
      break;
      case BUILD_TRANSIT:
        apply_cost(map, x, y, resources, 1, 0);
        // Building a transit again removes it, still for one unit of slot 0.
        c.has_transit = !c.has_transit;
      break;
      case BUILD_SCOUT:
        apply_cost(map, x, y, resources, 1, 3);
        apply_cost(map, x, y, resources, 1, 2);
        c.has_scout = true;
        // The scout replaces the building, and while it stays, finishing both roads cannot create
        // a white building.
        c.building_level = 0;
      break;
      case SCOUT_RED: case SCOUT_GREEN: case SCOUT_BLUE:
        int scout_index = 4 + action - SCOUT_RED;
        apply_cost(map, x, y, resources, cost[scout_index], scout_index);
        // action - SCOUT_RED gives 0, 1 or 2, four below the cost slot.
        scout[action - SCOUT_RED]++;
        scout[3] = IxeMath.min(scout[0], scout[1], scout[2]);
        movement_cost = 1 + Integer.MAX_VALUE/3;
      break;
    }
    // Runs after the switch, so finishing both roads makes a level 1 white building even over a
    // black one.
    if(white_building){
      c.building_level = 1;
      c.building_type = false;
      c.has_scout = false;
    }
    return movement_cost;
  }
  
  /**
   * Deducts the amount from the caller's array and from the map at the worker's cell.
   */
  private void apply_cost(Map map, int x, int y, long[] resources, long cost, int index){
    resources[index] -= cost;
    map.subtract_resources(x, y, index, cost);
  }
  
  public int move(Map map, int x1, int y1, int x2, int y2, boolean vertical){
    Cell c1 = map.cells[x1][y1];
    Cell c2 = map.cells[x2][y2];
    // Destination becomes explored.
    c2.explored = true;
    // Moving onto a portal lands on its other end, which also becomes explored; an out-of-range
    // portal_index leaves the worker on the portal cell.
    if(c2.has_portal && c2.portal_index >= 0 && c2.portal_index < map.portals.size()){
      Portal p = map.portals.get(c2.portal_index);
      Cell c = c2 == p.cells[0] ? p.cells[1] : p.cells[0];
      x2 = c.x;
      y2 = c.y;
      // Destination becomes explored.
      c.explored = true;
      c2 = c;
    }
    
    c1.worker_count--;
    c2.worker_count++;
    // These are the worker's fields, so the stored position is the final cell, past any portal.
    x = x2;
    y = y2;
    int r1 = vertical ? c1.road_x : c1.road_y;
    int r2 = vertical ? c2.road_x : c2.road_y;
    // If a transit end has the higher road, that road's level applies; otherwise the lower of the
    // two does. E.g. r1 = 3 with a transit and r2 = 1 gives 3, and without the transit gives 1.
    // Level 2 then costs 1 << 30 and level 3 costs 715827883.
    int road = c1.has_transit && r1 > r2 ? r1 : (c2.has_transit && r2 > r1 ? r2 : IxeMath.min(r1, r2));
    int move;
    // A final cell holding a portal makes the move cost 0.
    if(c2.has_portal){
      move = 0;
    }
    else if(c2.building_level > 0 && c2.building_type){
      if(second_wind){
        move = Integer.MAX_VALUE;
      }
      else{
        // With max level 2 and level 1, this gives Integer.MAX_VALUE/2*1 = 1073741823; dividing
        // first keeps the product within int range while level stays at or below the maximum.
        int movement_refresh = Integer.MAX_VALUE/Cell.max_building_level(c2)*c2.building_level;
        move = movement - movement_refresh;
      }
      second_wind = !second_wind;
      set_color(color_type);
    }
    else{
      // "+ 1" rounds up; the clamp avoids a null division. MAX_VALUE - 1 keeps road levels 0 and 1
      // at the whole budget without overflow.
      move = 1 + (Integer.MAX_VALUE - 1)/(Ixe.clamp(road, 1, Integer.MAX_VALUE));
    }
    return move;
  }
  
  public void next_turn(){
    // Restores the full budget and clears the second wind, so the next black building starts the
    // cycle again.
    movement = Integer.MAX_VALUE;
    second_wind = false;
    set_color(color_type);
  }
  
  public void action_costs(Map map, long[] cost, int worker_nb){
    // Cloning costs the number of workers, in each of slots 0 and 1.
    cost[0]    = worker_nb;                                 // Clone.
    cost[1]    = worker_nb;                                 // Clone.
    Cell c = map.cells[x][y];
    // On a black cell without a scout, the cost is the odd number at or above the level: levels 0
    // and 1 cost 1, levels 2 and 3 cost 3. Any other cell costs 1.
    cost[2] = (c.building_type && !c.has_scout ? (c.building_level + 1 - (c.building_level)%2) : 1);       // Black building.
    // On a white cell without a scout, the cost is the even number at or above the level: level 0
    // costs 0, levels 1 and 2 cost 2, levels 3 and 4 cost 4. Any other cell costs 0.
    cost[3] = (!c.building_type && !c.has_scout ? (c.building_level + 1 - (c.building_level + 1)%2) : 0);  // White building.
    // Scout costs.
    for(int i = 0; i < 3; i++){
      // Each scout purchase makes that colour ten times dearer: counts 1, 2 and 3 cost 1, 10 and
      // 100.
      cost[4 + i] = (long)Math.pow(10, scout[i]-1);
    }      
  }
}
