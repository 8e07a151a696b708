/*
 * Runs a turn-based game scene: it owns the map grid, the list of workers with a parallel list of
 * 3D models, and a row of seven menu buttons, and it turns each frame's keyboard or mouse input
 * into one worker action. update() first starts a new turn when no awake worker has movement left,
 * then applies the input to the selected worker, then moves the camera, refreshes the
 * screen-to-world mapping and rebuilds the terrain batches. workers and worker_all stay
 * index-aligned, and selected_worker indexes both, so any insert, removal or reorder must touch
 * both lists together. update_batches reads terrain_all, which only start() or reload() fill.
 */
package renmetia;

import java.util.ArrayList;

import org.joml.Vector4f;
import org.lwjgl.glfw.GLFW;

import pkg_core.Core;
import pkg_core.Player;
import pkg_core.ScreenToWorld;
import pkg_core.Texture;
import pkg_core.Window;

import pkg_ixe.Ixe;
import pkg_ixe.IxeConst;
import pkg_ixe.IxeMath;

import jallenor.Cell;
import jallenor.Map;
import jallenor.Worker;

import pkg_rsm_pool.PoolModel;

import ixbevel.TerrainModel;

import pkg_rsm_worker.WorkerModel;

public class GameScene extends AbstractScene {
  
  public Core core;
  public Vector4f clear = new Vector4f(0.0f, 0.0f, 0.0f, 1.0f);
  ScreenToWorld sw; //caméra coo screen->world
  //models
  public Map map;           //grille des cases + visibilité
  /**
   * Order matters: it is the tab order walked by find_worker, and it matches worker_all index for
   * index.
   */
  public ArrayList<Worker> workers;
  public int selected_worker; //index global vers le worker sélectionné
  /**
   * Index where the last tab search started; next_turn resets it to -1.
   */
  public int sequence_worker; //ça c'est pour le tab
  //views
  public ArrayList<WorkerModel> worker_all; //struct bool viewports des 3D workers
  public ArrayList<TerrainModel> terrain_all; //struc bool viewports des 3D cases
  /**
   * Gates every worker action in update(); refreshed only while selected_worker is valid.
   */
  private boolean visible_worker; //si au moins une partie du worker sélectionné visibl
  public ArrayList<TerrainModel> terrain_batch; //terrain sans blocker : simple batch à render
  public ArrayList<TerrainModel> terrain_part_batch; //autre batch à render en un niveau de plus
  // menu view
  public ArrayList<PoolModel> pool_all;
  //update var bonus
  public long[] resource_current;
  /**
   * Each of the three arrays has seven slots and is zeroed by restart() and reload(); current and
   * total come from map.available_resources and cost from w.action_costs, always for the selected
   * worker.
   */
  public long[] resource_total;
  public long[] resource_cost;
  public int turn_nb;
  
  /**
   * Builds only empty collections and the menu buttons; no terrain models exist until start() or
   * reload().
   */
  public GameScene(Core core, Window window) {
    
    this.sw = new ScreenToWorld(this);
    this.map = new Map();
    this.camera.width = map.width;
    this.workers = new ArrayList<Worker>();
    this.selected_worker = -1;
    this.sequence_worker = -1;
    this.worker_all = new ArrayList<WorkerModel>();
    this.terrain_all = new ArrayList<TerrainModel>();
    this.terrain_batch = new ArrayList<TerrainModel>();
    this.terrain_part_batch = new ArrayList<TerrainModel>();
    this.visible_worker = false;
    this.pool_all = new ArrayList<PoolModel>();
    this.resource_current = new long[7];
    this.resource_total = new long[7];
    this.resource_cost = new long[7];
    this.turn_nb = 0;
    
    this.window = window;
    this.core = core;
    
    //texture interface et menu
    int[] res_i_tex = { Texture.get("res_interface", 192, 192) };
    // Button order matters: input() maps a click on index 0 to BUILD_TRANSIT through index 6 to
    // SCOUT_BLUE. Positions stay zero until resize() lays the buttons out.
    pool_all.add(new PoolModel(res_i_tex, 0f, 0f, 0f, 0f, 3, 7));
    pool_all.add(new PoolModel(res_i_tex, 0f, 0f, 0f, 0f, 3, 1));
    pool_all.add(new PoolModel(res_i_tex, 0f, 0f, 0f, 0f, 3, 3));
    pool_all.add(new PoolModel(res_i_tex, 0f, 0f, 0f, 0f, 3, 6));
    pool_all.add(new PoolModel(res_i_tex, 0f, 0f, 0f, 0f, 3, 2));
    pool_all.add(new PoolModel(res_i_tex, 0f, 0f, 0f, 0f, 3, 5));
    pool_all.add(new PoolModel(res_i_tex, 0f, 0f, 0f, 0f, 3, 8));
    resize();
  }
  @Override
  public void resize() {
    //taille 2/7 du screen (-1 à 1) et format 1/1
    float max_x = 500f;
    // The row of seven spans the full width 2 only up to 500 px of window width, then stays 500 px
    // wide: at width 1000, sx = (0.5 * 2) / 7 ≈ 0.143, and 7 * 0.143 = 1.0 NDC is half the screen.
    float sx = ((window.width < max_x ? 1f : max_x / window.width) * 2f) / 7f;
    // Dividing by the aspect keeps each button square in pixels.
    float sy = sx / window.aspect;
    // px and py are centres, so the first button's left and bottom edges sit on -1.
    float py = -1f + sy / 2f;
    float px = -1f + sx / 2f;
    for (int i = 0; i < pool_all.size(); i++) {
      PoolModel m = pool_all.get(i);
      m.update(px + i * sx, py, sx, sy);
    }
  }
  /**
   * Terrain models are built from the cells present at this point; restart() then resets the map
   * and places the first worker.
   */
  public void start() {
    reset_terrain_models();
    restart();
  }
  /* Recréation de fond de la scène */
  public void restart() {
    map.restart();
    this.workers.clear();
    this.worker_all.clear();
    this.turn_nb = 0;
    this.selected_worker = -1;
    this.sequence_worker = -1;
    // The first worker gets movement 0, so the next update() finds no awake worker with moves and
    // runs next_turn, which tries to select a worker through find_worker(0, false).
    first_worker();
    for (int i = 0; i < 7; i++) {
      resource_current[i] = 0;
      resource_total[i] = 0;
      resource_cost[i] = 0;
    }
  }
  /**
   * Unlike restart(), keeps the map and workers and only rebuilds every model; the bounds check
   * covers selected_worker == -1.
   */
  public void reload() {
    //Re-process 3D models du monde et des workers
    reset_terrain_models();
    reset_worker_models();
    for (int i = 0; i < 7; i++) {
      resource_current[i] = 0;
      resource_total[i] = 0;
      resource_cost[i] = 0;
    }
    if (selected_worker >= 0 && selected_worker < workers.size()) {
      Worker w = workers.get(selected_worker);
      map.available_resources(w.x, w.y, resource_current, resource_total);
      w.action_costs(map, resource_cost, workers.size());
      camera_at(w.x, w.y);
    }
  }
  /**
   * One fresh model per worker, in list order, so index alignment with workers holds.
   */
  private void reset_worker_models() {
    this.worker_all.clear();
    for (int i = 0; i < workers.size(); i++) {
      WorkerModel wm = new WorkerModel();
      wm.worker = workers.get(i);
      worker_all.add(wm);
    }
  }
  /**
   * Models are appended column by column, so the model for cell (x, y) sits at index x *
   * cells[0].length + y; update_batches finds it as x * map.height + y, which matches only while
   * each column holds map.height cells. Example: height 20, cell (3, 5) gives index 65.
   */
  private void reset_terrain_models() {
    this.terrain_all.clear();
    this.terrain_batch.clear();
    this.terrain_part_batch.clear();
    for (int i = 0; i < map.cells.length; i++) {
      for (int j = 0; j < map.cells[0].length; j++) {
        TerrainModel m = new TerrainModel();
        m.set_cell(map.cells[i][j]);
        terrain_all.add(m);
      }
    }
  }
  /**
   * Draws random cells until one has no portal, access_type other than 1 and a row other than
   * win_row; the loop has no bound, so the map must hold at least one such cell.
   */
  private void first_worker() {
    workers.clear();
    while (true) {
      int x = IxeConst.ixe_RANDOM.nextInt(map.width);
      int y = IxeConst.ixe_RANDOM.nextInt(map.height);
      if (!map.cells[x][y].has_portal && map.cells[x][y].access_type != 1 && y != map.win_row) {
        add_worker(null, x, y);
        break;
      }
    }
    // Overrides the colour add_worker took from the cell type.
    workers.get(0).set_color(4);
    workers.get(0).movement = 0;
    
    //centrage camera
    camera_at(workers.get(0).x, workers.get(0).y);
  }
  /**
   * Setting pos and target together leaves no gap for the camera to travel, unlike select_worker,
   * which sets only the target.
   */
  private void camera_at(int x, int y) {
    camera.pos.x = x;
    camera.pos.y = y;
    camera.target_pos.x = x;
    camera.target_pos.y = y;
  }
  //params : exploitation sequence worker (tab)
  private void find_worker(int type, boolean action) {
    if (workers.isEmpty()) {
      selected_worker = -1;
      sequence_worker = -1;
      return;
    }
    //réorganiser la liste selon la sequence qui vient de s'avérer
    int sequence_index = (sequence_worker + 1) % workers.size();
    if (action && sequence_worker != selected_worker && sequence_index != selected_worker && selected_worker != -1) {
      // Removing the worker first shifts later slots down by one: with selected 0 and
      // sequence_index 2, the worker lands at index 1.
      if (sequence_index > selected_worker) sequence_index -= 1; //shift
      //déplacer le worker et son modèle dans la séquence
      Worker w = workers.get(selected_worker);
      WorkerModel m = worker_all.get(selected_worker);
      workers.remove(selected_worker);
      workers.add(sequence_index, w);
      worker_all.remove(selected_worker);
      worker_all.add(sequence_index, m);
      selected_worker = sequence_index;
    }
    //sequence type
    int inc = type == -1 ? -1 : 1;
    //Chercher prochain ou précédent movement > 0 dans la liste
    sequence_worker = selected_worker;
    int index = selected_worker;
    for (int i = 0; i < workers.size(); i++) {
      // Java % can be negative, so adding size keeps x in 0..n-1. Type 1 checks sel+1 up to sel
      // itself last; type -1 checks sel-1 down to sel last; type 0 starts at sel. Example: n 4,
      // sel 0, type -1, i 0: -1 becomes 3.
      int x = ((selected_worker + (i * inc + type)) % workers.size() + workers.size()) % workers.size();
      Worker w  = workers.get(x);
      if (w.movement > 0 && !w.sleep) {
        index = x;
        break;
      }
    }
    select_worker(index);
  }
  /**
   * Index -1 clears the selection and leaves the menu arrays and camera untouched.
   */
  private void select_worker(int index) {
    selected_worker = index;
    if (selected_worker == -1) return;
    Worker w = workers.get(selected_worker);
    //Update menu
    map.available_resources(w.x, w.y, resource_current, resource_total);
    w.action_costs(map, resource_cost, workers.size());
    //chemin le plus court autour de la map
    if (w.x - camera.pos.x > map.width / 2) camera.pos.x += map.width;
    else if (w.x - camera.pos.x < -map.width / 2) camera.pos.x -= map.width;
    camera.target_pos.x = w.x;
    camera.target_pos.y = w.y;
  }
  /**
   * The new worker and its model are appended at the same index, so a clone lands at the end of
   * the tab order. The parent, if given, takes the cell's colour too, and the cell's worker_count
   * rises by one.
   */
  private void add_worker(Worker parent, int x, int y) {
    Worker worker = new Worker();
    worker.x = x;
    worker.y = y; 
    worker.set_color(map.cells[x][y].type);
    if (parent != null) parent.set_color(map.cells[x][y].type);
    map.cells[x][y].worker_count++;
    WorkerModel wm = new WorkerModel();
    wm.worker = worker;
    worker_all.add(wm);
    workers.add(worker);
  }
  public void update() {
    if (is_next_turn()) next_turn();
    //3Ds
    for (WorkerModel m : worker_all) m.update();
    
    int input = input();
    if (input >= 0 && selected_worker >= 0) {
      Worker w = workers.get(selected_worker);
      switch (input) {
        // Zeroing every movement lets the next frame's is_next_turn start a new turn, unless every
        // worker is asleep.
        case Worker.WAIT_ALL:
          for (Worker w2 : workers) w2.movement = 0; //fin du tour pour tous
          break;
        default:
          if (visible_worker && w.allowed_action(map, w.x, w.y, input, resource_current, resource_cost)) {
            // The clone is added before perform_action, at the worker's own cell.
            if (input == Worker.CLONE) add_worker(w, w.x, w.y);
            int action_cost = w.perform_action(map, w.x, w.y, input, resource_current, resource_cost);
            // Movement is clamped at 0 so an action costing more than what is left cannot make it
            // negative.
            w.movement = IxeMath.max(new int[] { w.movement - action_cost, 0 });
            // Moves and scout actions change what workers can see; update_scout only raises
            // visibility, so cells seen earlier this turn stay lit.
            if (Ixe.in_range(Worker.MOVE_UP, Worker.MOVE_LEFT, new int[] { input }) || Ixe.in_range(Worker.SCOUT_RED, Worker.SCOUT_BLUE, new int[] { input }) || input == Worker.BUILD_SCOUT) {
              //position worker donc team scout map;
              update_scout();
            }
            // Out of moves: the worker wakes, leaves a portal cell through portal_backtrack, and
            // selection advances with the tab reorder; otherwise reselecting refreshes costs and
            // camera target.
            if (w.movement <= 0) {
              w.sleep = false;
              portal_backtrack(w);
              find_worker(1, true);
            } else {
              select_worker(selected_worker);
            }
          }
          break;
        case Worker.NEXT_WORKER:
          if (!workers.isEmpty()) find_worker(1, false);
          break;
        case Worker.PREVIOUS_WORKER:
          if (!workers.isEmpty()) find_worker(-1, false);
          break;
        case Worker.FOCUS_WORKER:
          if (!workers.isEmpty()) select_worker(selected_worker);
          // A second press, once the camera is within 1 unit of its target, zooms in to min_zoom.
          if (IxeMath.dist(camera.pos.x, camera.pos.y, camera.target_pos.x, camera.target_pos.y) < 1f) camera.target_pos.z = camera.min_zoom;
          break;
        case Worker.SLEEP:
          w.sleep = !w.sleep;
          // A sleeping worker is skipped by find_worker and by is_next_turn.
          if (w.sleep) find_worker(1, false);
          break;
      }
    }
    // Camera and sw update after input, so batches use this frame's view.
    camera.update();
    sw.update();
    update_batches();
  }
  private void update_batches() {
    terrain_part_batch.clear();
    terrain_batch.clear();
    // One extra cell on each side keeps edge cells drawn while the camera moves.
    int off_x = 1;
    int off_y = 1;
    int start_x = sw.corner_world_pos[0].x - off_x;
    int end_x = sw.corner_world_pos[1].x + off_x;
    // x wraps, so range_x is capped at map.width so no column is listed twice. Example: width 40,
    // corners -3 and 5 give start -4, end 6, range 10, columns 36..39 then 0..5.
    int range_x = IxeMath.min(new int[] { map.width, end_x - start_x });
    // Rows do not wrap: y is clamped into the map and range_y stops at the last row.
    int start_y = Ixe.clamp(sw.corner_world_pos[0].y - off_y, 0, map.height - 1);
    int range_y = IxeMath.min(new int[] { map.height - start_y, sw.corner_world_pos[1].y + off_y - start_y });
    for (int i = 0; i < range_x; i++) {
      int x = Ixe.mod(i + start_x, map.width);
      for (int j = 0; j < range_y; j++) {
        int y = j +start_y;
        Cell c = map.cells[x][y];
        //cellule visible?
        int cell_index = x * map.height + y;
        // Cells never explored and not lit this turn are not drawn.
        if (!c.explored && c.visibility <= 0f) {
          continue;
        }
        TerrainModel m = terrain_all.get(cell_index);
        // Blocked or partly visible cells go to the second batch, drawn in one extra pass.
        if (c.blocker_level > 0 || (c.visibility > 0f && c.visibility < 1f)) terrain_part_batch.add(m);
        else terrain_batch.add(m);
        // views flags three horizontal copies of the object: at its own x, one map width right,
        // one map width left.
        m.views[0] = start_x <= c.x;
        m.views[1] = end_x >= c.x+map.width; 
        m.views[2] = start_x <= c.x-map.width; 
      }
    }
    //workers
    for (int i = 0; i < workers.size(); i++) {
      Worker w = workers.get(i);
      WorkerModel m = worker_all.get(i);
      m.views[0] = start_x <= w.x && w.x <= end_x;
      m.views[1] = end_x >= w.x+map.width; 
      m.views[2] = start_x <= w.x-map.width; 
    }
    //worker selected cellule dessous visible?
    if (selected_worker >= 0 && selected_worker < workers.size()) {
      WorkerModel m = worker_all.get(selected_worker);
      visible_worker = m.views[0] || m.views[1] || m.views[2];
    }
  }
  /**
   * Acts only on a portal cell; w.move gets the worker's own position as both origin and target.
   */
  private void portal_backtrack(Worker w) {
    if (map.cells[w.x][w.y].has_portal) w.move(map, w.x, w.y, w.x, w.y, false);
  }
  /**
   * x is wrapped, so a click on a copy left or right of the map still finds the worker; the first
   * match wins.
   */
  private int worker_on(int x, int y) {
    if (y < 0 || y >= map.height) return -1;
    x = Ixe.mod(x, map.width);
    for (int i = 0; i < workers.size(); i++) {
      Worker w = workers.get(i);
      if (w.x == x && w.y == y) return i;
    }
    return -1;
  }
  /**
   * Returns false when every worker sleeps, including an empty list (0 >= 0), so the turn never
   * advances by itself. Example: one asleep worker with movement 2, two awake with 0: true.
   */
  private boolean is_next_turn() {
    int sleep_nb = 0;
    for (Worker worker : workers) if (worker.sleep) sleep_nb++;
    if (sleep_nb >= workers.size()) return false;
    for (Worker worker : workers) {
      if (worker.movement > 0 && !worker.sleep) return false;
    }
    return true;
  }
  /**
   * Visibility is rebuilt first from current positions, the blocker polarity sign flips each turn,
   * and find_worker(0) starts its search at the current selection.
   */
  private void next_turn() {
    reset_visibility();
    map.evaluate_res_access();
    TerrainModel.blocker_polarity *= -1;
    for (Worker worker : workers) worker.next_turn();
    sequence_worker = -1;
    find_worker(0, false); //find first
    turn_nb++;
  }
  /**
   * Zeroing every cell before scouting leaves only this turn's sight; explored flags stay set.
   */
  public void reset_visibility() {
    for (int i = 0; i < map.cells.length; i++) {
      for (int j = 0; j < map.cells[0].length; j++) {
        map.cells[i][j].visibility = 0f;
        map.cells[i][j].dist_off = 0f;
      }
    }
    update_scout();
  }
  /**
   * Each worker scans a square of side 2 * max_scout + 1 around itself, x wrapped and y clamped.
   * On a scout cell the largest radius applies everywhere; elsewhere the radius is
   * w.scout[c.type], so cell types must stay in 0..2.
   */
  public void update_scout() {
    for (Worker w : workers) {
      int max_scout = IxeMath.max(new int[] { w.scout[0], w.scout[1], w.scout[2] });
      int j1 = IxeMath.max(new int[] { w.y - max_scout, 0 });
      int j2 = IxeMath.min(new int[] { w.y + max_scout, map.height - 1 });
      for (int i = 0; i <= 2 * max_scout; i++) {
        int x = (w.x + i) - max_scout;
        int cell_x = (x % map.width + map.width) % map.width;
        float visibility, scout;
        Cell c;
        //Have scout x true vision of area?
        if (map.cells[w.x][w.y].has_scout) {
          for (int j = j1; j <= j2; j++) {
            c = map.cells[cell_x][j];
            // Distance uses the unwrapped x, so cells across the seam get their true distance.
            // Example: radius 3, distance 2.5 gives 0.5, partly visible.
            visibility = max_scout - IxeMath.dist(x, j, w.x, w.y);
            if (visibility > c.visibility) set_visibility(visibility, max_scout, c, w);
          }
        } else {
          for (int j = j1; j <= j2; j++) {
            c = map.cells[cell_x][j];
            scout = w.scout[c.type];
            visibility = scout - IxeMath.dist(x, j, w.x, w.y);
            if (visibility > c.visibility) set_visibility(visibility, scout, c, w);
          }
        }
      }
    }
  }
  private void set_visibility(float visibility, float scout, Cell c, Worker w) {
    // Below 1 the cell is partly lit: it records the seeing worker's position, shifted by a map
    // width to lie on the cell's side of the seam, and the radius in dist_off. Above 0.75 it also
    // counts as explored.
    if (visibility < 1f) {
      c.dist_x = w.x;
      if (w.x - c.x > map.width / 2) c.dist_x -= map.width;
      else if (w.x - c.x < -map.width / 2) c.dist_x += map.width;
      c.dist_y = w.y;
      c.dist_off = scout;
      c.visibility = IxeMath.max(new float[] { visibility, 0f });
      if (visibility > 0.75) c.explored = true;
    } else {
      c.visibility = 1f;
      c.explored = true;
    }
  }
  private int input() {
    int input = -1;
    // The first matching branch wins, so SHIFT+CTRL+SPACE is tested before SHIFT+SPACE and plain
    // SPACE, shifted Q/E/R/G/B before their plain forms, and opposite move keys held together give
    // nothing.
    if (Player.keys.check_key) {
      if (Player.keys.pressed(GLFW.GLFW_KEY_SPACE) && Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT) && Player.keys.down(GLFW.GLFW_KEY_LEFT_CONTROL)) {
        input = Worker.WAIT_ALL;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_SPACE) && Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT) && !Player.keys.down(GLFW.GLFW_KEY_LEFT_CONTROL)) {
        input = Worker.WAIT;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_W) && !Player.keys.down(GLFW.GLFW_KEY_S)) {
        input = Worker.MOVE_UP;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_S) && !Player.keys.down(GLFW.GLFW_KEY_W)) {
        input = Worker.MOVE_DOWN;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_A) && !Player.keys.down(GLFW.GLFW_KEY_D)) {
        input = Worker.MOVE_LEFT;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_D) && !Player.keys.down(GLFW.GLFW_KEY_A)) {
        input = Worker.MOVE_RIGHT;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_Q) && !Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT)) {
        input = Worker.ROAD_X;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_E) && !Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT)) {
        input = Worker.ROAD_Y;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_E) && Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT)) {
        input = Worker.BUILD_WHITE;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_Q) && Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT)) {
        input = Worker.BUILD_BLACK;
      } else if (Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT) && (Player.keys.pressed(GLFW.GLFW_KEY_R) || Player.keys.pressed(GLFW.GLFW_KEY_G) || Player.keys.pressed(GLFW.GLFW_KEY_B))) {
        input = Worker.BUILD_SCOUT;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_SPACE) && !Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT) && !Player.keys.down(GLFW.GLFW_KEY_LEFT_CONTROL)) {
        input = Worker.CLONE;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_TAB) && Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT)) {
        input = Worker.PREVIOUS_WORKER;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_TAB) && !Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT)) {
        input = Worker.NEXT_WORKER;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_GRAVE_ACCENT)) {
        input = Worker.FOCUS_WORKER;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_F) && Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT)) {
        input = Worker.BUILD_TRANSIT;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_F) && !Player.keys.down(GLFW.GLFW_KEY_LEFT_SHIFT)) {
        input = Worker.CLEAR_BLOCKER;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_R)) {
        input = Worker.SCOUT_RED;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_G)) {
        input = Worker.SCOUT_GREEN;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_B)) {
        input = Worker.SCOUT_BLUE;
      } else if (Player.keys.pressed(GLFW.GLFW_KEY_Z)) {
        input = Worker.SLEEP;
      }
    }
    // A left click overrides any key this frame: a button gives its action, a click on a worker
    // with moves selects it and returns -1, and a click next to the selected worker gives a move.
    if (Player.mouse.check_key && Player.mouse.pressed(GLFW.GLFW_MOUSE_BUTTON_LEFT)) {
      input = -1;
      boolean action = false;
      for (int i = 0; i < pool_all.size(); i++) {
        PoolModel m = pool_all.get(i);
        if (m.hover()) {
          switch (i) {
            case 0: input = Worker.BUILD_TRANSIT; break;
            case 1: input = Worker.CLEAR_BLOCKER; break;
            case 2: input = Worker.BUILD_BLACK; break;
            case 3: input = Worker.BUILD_WHITE; break;
            case 4: input = Worker.SCOUT_RED; break;
            case 5: input = Worker.SCOUT_GREEN; break;
            case 6: input = Worker.SCOUT_BLUE; break;
          }
          action = true;
          break;
        }
      }
      if (!action) {
        int index = worker_on(sw.mouse_world_pos.x, sw.mouse_world_pos.y);
        if (index >= 0 && workers.get(index).movement > 0) {
          select_worker(index);
        //sinon, clic sur une case adjacente au worker sélectionné : mouvement cardinal
        } else if (selected_worker >= 0) {
          Worker w = workers.get(selected_worker);
          // A click on a cell next to the selected worker maps to the same move codes as the
          // keys.
          if (w.x == sw.mouse_world_pos.x && w.y == sw.mouse_world_pos.y - 1) {
            input = Worker.MOVE_UP;
          }
          if (w.x == sw.mouse_world_pos.x && w.y == sw.mouse_world_pos.y + 1) {
            input = Worker.MOVE_DOWN;
          }
          if (w.x == sw.mouse_world_pos.x + 1 && w.y == sw.mouse_world_pos.y) {
            input = Worker.MOVE_LEFT;
          }
          if (w.x == sw.mouse_world_pos.x - 1 && w.y == sw.mouse_world_pos.y) {
            input = Worker.MOVE_RIGHT;
          }
        }
      }
    }
    // -1 means no action this frame.
    return input;
  }
}
