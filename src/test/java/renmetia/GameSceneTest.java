/*
 * Tests GameScene as Core drives it: keyboard and click moves, clones paid from zone income,
 * menu-tile actions, waiting and turn income, Tab order after waits, the camera's wrap and zoom,
 * and reload. open_map starts a real game through CoreTest. It then flattens every cell to type 0,
 * access 0 and resource 8, with no blockers or portals, and reloads. Input goes into Player.keys
 * and Player.mouse and takes effect on the next CoreTest.frame.
 */
package renmetia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pkg_core.CoreTest;
import pkg_core.Player;

import pkg_input.Time;

import jallenor.Cell;
import jallenor.Map;
import jallenor.Worker;

import pkg_rsm_worker.WorkerModel;

/**
 * The game as Core runs it, on an open map of red cells that yield nothing, the first worker
 * moved to (10, 20).
 */
public class GameSceneTest {
    GameScene scene;
    Map map;
    Worker first;
    
    @BeforeEach void open_map() {
        CoreTest.start_game();
        scene = CoreTest.core.scene;
        map = scene.map;
        map.portals.clear();
        for (Cell[] column : map.cells) {
            for (Cell c : column) {
                c.type = 0;
                c.access_type = 0;
                c.resource_type = 8;
                c.blocker_level = 0;
                c.has_portal = false;
            }
        }
        first = scene.workers.get(0);
        // The old cell loses the worker and the new one gains it, so the counts match the
        // positions; the first test expects the count at (10, 20) to drop to 0.
        map.cells[first.x][first.y].worker_count--;
        first.x = 10;
        first.y = 20;
        map.cells[10][20].worker_count++;
        // reload rebuilds the models and the camera for the moved worker, and the frame then
        // applies them.
        scene.reload();
        CoreTest.frame();
    }
    
    /**
     * Adds a colour-4 worker with unlimited movement straight into the scene's lists, keeping
     * workers and worker_all at matching indexes and the cell count right.
     */
    Worker add_worker(int x, int y) {
        Worker w = new Worker();
        w.x = x;
        w.y = y;
        w.set_color(4);
        w.movement = Integer.MAX_VALUE;
        WorkerModel m = new WorkerModel();
        m.worker = w;
        scene.workers.add(w);
        scene.worker_all.add(m);
        map.cells[x][y].worker_count++;
        return w;
    }
    /**
     * Coordinates are in the -1..1 device space that transformProject returns, which click_cell
     * and the menu tile positions both use.
     */
    void click(float x, float y) {
        Player.mouse.x = x;
        Player.mouse.y = y;
        // The cursor rests there a frame before the click, as a hand would.
        CoreTest.frame();
        Player.mouse.set(GLFW.GLFW_MOUSE_BUTTON_LEFT, true);
        CoreTest.frame();
        // The release is seen on the caller's next frame.
        Player.mouse.set(GLFW.GLFW_MOUSE_BUTTON_LEFT, false);
    }
    void click_cell(int x, int y) {
        // Projects the cell's ground point through view 0, the unshifted one.
        Vector3f p = scene.camera.vp[0].transformProject(x, y, 0, new Vector3f());
        click(p.x, p.y);
    }
    
    @Test void w_and_a_click_next_to_the_worker_move_it() {
        // W moves up, from y 20 to 21, exploring the new cell.
        CoreTest.press(GLFW.GLFW_KEY_W);
        assertEquals(21, first.y);
        assertTrue(map.cells[10][21].explored);
        assertEquals(0, map.cells[10][20].worker_count);
        // The move spent the turn; the next frame starts the next one.
        CoreTest.frame();
        // (11, 21) is the right neighbour of the worker, now at (10, 21).
        click_cell(11, 21);
        assertEquals(11, first.x);
        assertEquals(1, map.cells[11][21].worker_count);
    }
    
    @Test void space_clones_paid_from_the_income_of_the_workers_zone() {
        // The worker's zone holds one slot-0 cell and two slot-1 cells, so the income is +1 and
        // +2; the clone then takes one of each.
        map.cells[10][20].resource_type = 0;
        map.cells[10][21].resource_type = 1;
        map.cells[9][20].resource_type = 1;
        long[] store = scene.resource_current.clone();
        // Ctrl+Shift+Space ends the turn; the next one brings the income.
        CoreTest.press(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_SPACE);
        CoreTest.frame();
        assertEquals(store[0] + 1, scene.resource_current[0]);
        assertEquals(store[1] + 2, scene.resource_current[1]);
        CoreTest.press(GLFW.GLFW_KEY_SPACE);
        assertEquals(2, scene.workers.size());
        assertEquals(2, map.cells[10][20].worker_count);
        assertEquals(10, scene.workers.get(1).x);
        assertEquals(store[0], scene.resource_current[0]);
        assertEquals(store[1] + 1, scene.resource_current[1]);
    }
    
    @Test void a_click_on_a_menu_tile_runs_its_action() {
        // Tile 3 builds white, free at level 0.
        click(scene.pool_all.get(3).pos.x, scene.pool_all.get(3).pos.y);
        // Level 1 with building_type false is a white building.
        assertEquals(1, map.cells[10][20].building_level);
        assertFalse(map.cells[10][20].building_type);
    }
    
    @Test void shift_space_waits_and_the_next_turn_pays_income_and_resets_second_wind() {
        map.cells[10][20].resource_type = 4;
        first.second_wind = true;
        int turn = scene.turn_nb;
        long scouting = scene.resource_current[4];
        CoreTest.press(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_SPACE);
        // Waiting spends all movement; the next turn adds 1 of slot 4 from the worker's own cell,
        // clears second_wind and restores unlimited movement.
        assertEquals(0, first.movement);
        CoreTest.frame();
        assertEquals(turn + 1, scene.turn_nb);
        assertEquals(scouting + 1, scene.resource_current[4]);
        assertFalse(first.second_wind);
        assertEquals(Integer.MAX_VALUE, first.movement);
    }
    
    @Test void tab_follows_the_order_played() {
        Worker a = first;
        // Four workers in a row at y = 20, at indexes 0 to 3, with A first.
        Worker b = add_worker(11, 20);
        Worker c = add_worker(12, 20);
        Worker d = add_worker(13, 20);
        // Ending the turn makes the next frame start a new one, selecting index 0 again.
        CoreTest.press(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_SPACE);
        CoreTest.frame();
        assertEquals(0, scene.selected_worker);
        click_cell(12, 20);
        assertEquals(2, scene.selected_worker);
        // C waits: it moves to just after A, and the selection goes on to B.
        CoreTest.press(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_SPACE);
        assertEquals(List.of(a, c, b, d), scene.workers);
        assertEquals(b, scene.workers.get(scene.selected_worker));
        // Models are reordered along with the workers, so worker_all index i still points at
        // workers index i.
        assertEquals(c, scene.worker_all.get(1).worker);
        // From B at index 2, Tab goes to D at index 3, and Shift+Tab returns to B.
        CoreTest.press(GLFW.GLFW_KEY_TAB);
        assertEquals(d, scene.workers.get(scene.selected_worker));
        CoreTest.press(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_TAB);
        assertEquals(b, scene.workers.get(scene.selected_worker));
    }
    
    @Test void the_camera_follows_the_short_way_round_and_zooms() {
        Worker far = add_worker(map.width - 2, 20);
        first.x = 1;
        scene.reload();
        CoreTest.frame();
        // Tab to the worker across the seam, in a frame that takes no time.
        Time.dt = 0;
        Player.keys.set(GLFW.GLFW_KEY_TAB, true);
        scene.update();
        Player.keys.set(GLFW.GLFW_KEY_TAB, false);
        // scene.update was called outside Core's frame, so the key state is moved on by hand.
        Player.keys.next_frame();
        assertEquals(far, scene.workers.get(scene.selected_worker));
        assertEquals(map.width + 1, scene.camera.pos.x, 1e-3);
        assertEquals(map.width - 2, scene.camera.target_pos.x, 1e-3);
        // The first worker, at x = 1, is seen in the copy shifted one map width right.
        assertTrue(scene.worker_all.get(0).views[1]);
        
        // Scroll -2 with a zoom step of 2 raises target z by 4, within the 12 to 36 range; the
        // grave accent key sets it back to min_zoom.
        Player.mouse.scroll = -2;
        CoreTest.frame();
        assertEquals(scene.camera.min_zoom + 4, scene.camera.target_pos.z, 1e-6);
        CoreTest.press(GLFW.GLFW_KEY_GRAVE_ACCENT);
        assertEquals(scene.camera.min_zoom, scene.camera.target_pos.z, 1e-6);
    }
    
    @Test void reload_rebuilds_the_models_and_the_selections_costs_and_camera() {
        add_worker(12, 20);
        scene.worker_all.clear();
        scene.camera.pos.x = 0;
        scene.reload();
        assertEquals(2, scene.worker_all.size());
        // One terrain model per cell; resource_cost[0] reads 2 with two workers, and the camera
        // returns to the selected worker's x of 10.
        assertEquals(map.width * map.height, scene.terrain_all.size());
        assertEquals(2, scene.resource_cost[0]);
        assertEquals(10, scene.camera.pos.x, 1e-6);
    }
}
