/*
 * Tests Map and Worker rules without graphics: moves and what blocks them, column wrapping and
 * portals, road-joined resource zones, income through open sides, building levels by access type,
 * and restart after a full MapBuilder run. Before each test, open_map builds a fresh Map, sets
 * every cell's resource_type to 8 and makes a worker of colour 0 whose movement never runs out.
 * The scratch arrays res and cost are shared by every call in a test.
 */
package jallenor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules that rest on the map, on an open map of red cells that yield nothing.
 */
public class MapTest {
    Map map;
    Worker w;
    /**
     * Seven slots, like the expected arrays below; available_resources fills them, and the action
     * checks read them as stores and costs.
     */
    long[] res = new long[7], cost = new long[7];
    
    @BeforeEach void open_map() {
        map = new Map();
        for (Cell[] column : map.cells) for (Cell c : column) c.resource_type = 8;
        w = new Worker();
        w.set_color(0);
        // Unlimited movement, so only the map's rules can refuse a move; a move without a road
        // spends all of it.
        w.movement = Integer.MAX_VALUE;
    }
    boolean allowed(int x, int y, int action) {
        return w.allowed_action(map, x, y, action, res, cost);
    }
    
    @Test void moves_need_open_sides_a_colour_or_roads_and_stay_inside_the_rows() {
        assertTrue(allowed(5, 5, Worker.MOVE_UP));
        // No down side above.
        map.cells[5][6].access_type = 5;
        assertFalse(allowed(5, 5, Worker.MOVE_UP));
        map.cells[5][6].access_type = 0;
        // A type of 1 on the target cell blocks the move again; road_x of 2 on both cells lets it
        // through.
        map.cells[5][6].type = 1;
        assertFalse(allowed(5, 5, Worker.MOVE_UP));
        map.cells[5][5].road_x = 2;
        map.cells[5][6].road_x = 2;
        assertTrue(allowed(5, 5, Worker.MOVE_UP));
        // Rows do not wrap: the top row has no up move and row 0 has no down move.
        assertFalse(allowed(5, map.height - 1, Worker.MOVE_UP));
        assertFalse(allowed(5, 0, Worker.MOVE_DOWN));
    }
    
    @Test void moves_wrap_left_to_right_and_a_portal_leads_to_its_other_end() {
        w.x = 0;
        w.y = 5;
        // The count is set by hand, since this worker was never placed through the map.
        map.cells[0][5].worker_count = 1;
        assertTrue(allowed(0, 5, Worker.MOVE_LEFT));
        // With no road, one move spends the whole turn.
        assertEquals(Integer.MAX_VALUE, w.perform_action(map, 0, 5, Worker.MOVE_LEFT, res, cost));
        assertEquals(map.width - 1, w.x);
        assertEquals(1, map.cells[map.width - 1][5].worker_count);
        
        // Cell a sits just above the wrapped worker at (width - 1, 5), so moving up onto a lands
        // on b at (20, 20); a worker already on b blocks that move.
        Cell a = map.cells[map.width - 1][6], b = map.cells[20][20];
        a.has_portal = b.has_portal = true;
        a.portal_index = b.portal_index = 0;
        map.portals.add(new Portal(a, b));
        b.worker_count = 1;
        assertFalse(allowed(w.x, 5, Worker.MOVE_UP));
        b.worker_count = 0;
        w.perform_action(map, w.x, 5, Worker.MOVE_UP, res, cost);
        assertEquals(20, w.x);
        assertEquals(20, w.y);
        assertTrue(b.explored);
        assertEquals(1, b.worker_count);
    }
    
    @Test void a_usable_road_joins_zones_and_their_stores() {
        map.cells[5][5].resource_type = 0;
        map.cells[5][6].resource_type = 2;
        // Each cell reaches the other: both zones gain one of slot 0 and one of slot 2.
        map.evaluate_res_access();
        // Two road actions at one end only; the zone at (5, 5) still sees just its own slot 0.
        for (int i = 0; i < 2; i++) w.perform_action(map, 5, 5, Worker.ROAD_X, res, cost);
        map.available_resources(5, 5, res, cost);
        assertEquals(1, res[0]);
        for (int i = 0; i < 2; i++) w.perform_action(map, 5, 6, Worker.ROAD_X, res, cost);
        long[] total = new long[7];
        map.available_resources(5, 5, res, total);
        assertArrayEquals(new long[]{2, 0, 2, 0, 0, 0, 0}, res);
        // Paid at one end, taken from the joined store.
        w.perform_action(map, 5, 6, Worker.BUILD_TRANSIT, res, cost);
        map.available_resources(5, 5, res, total);
        assertEquals(1, res[0]);
        // The joined zone reaches each cell once.
        map.evaluate_res_access();
        map.available_resources(5, 5, res, total);
        assertEquals(2, res[0]);
    }
    
    /**
     * Both side neighbours yield slot 1, but the right one, (6, 5), has no left side, so res[1] is
     * 1 and not 2.
     */
    @Test void income_comes_only_through_sides_open_on_both_cells() {
        map.cells[4][5].resource_type = 1;
        map.cells[6][5].resource_type = 1;
        // No left side.
        map.cells[6][5].access_type = 4;
        map.evaluate_res_access();
        map.available_resources(5, 5, res, cost);
        assertEquals(1, res[1]);
    }
    
    @Test void building_levels_follow_the_open_sides() {
        // Ten in store against a cost of one for slot 2, so the resources are not what refuses the
        // builds below.
        res[2] = 10;
        cost[2] = 1;
        // A left-right corridor takes one level.
        map.cells[5][5].access_type = 2;
        assertTrue(allowed(5, 5, Worker.BUILD_BLACK));
        w.perform_action(map, 5, 5, Worker.BUILD_BLACK, res, cost);
        assertFalse(allowed(5, 5, Worker.BUILD_BLACK));
        map.cells[5][5].access_type = 1;
        map.cells[5][5].building_level = 0;
        // Access type 1 allows no level at all, even from level 0.
        assertFalse(allowed(5, 5, Worker.BUILD_BLACK));
    }
    
    @Test void restart_clears_the_play_and_keeps_the_built_terrain() {
        // run is called directly, so the whole build finishes in this thread before the asserts.
        MapBuilder builder = new MapBuilder(map);
        builder.run();
        assertTrue(builder.finished);
        assertEquals(1f, builder.get_progress());
        // Each portal end stores its own position in map.portals as its portal_index.
        for (int i = 0; i < map.portals.size(); i++)
            for (Cell end : map.portals.get(i).cells) assertEquals(i, end.portal_index);
        Cell c = map.cells[3][4];
        int type = c.type, resource = c.resource_type, access = c.access_type;
        c.road_y = 2;
        c.explored = true;
        c.worker_count = 1;
        // Takes 5 of slot 0 from the zone of (3, 4); after restart the second array reports 0 for
        // that slot.
        map.subtract_resources(3, 4, 0, 5);
        map.restart();
        assertEquals(type, c.type);
        assertEquals(resource, c.resource_type);
        assertEquals(access, c.access_type);
        assertTrue(map.portals.get(0).cells[0].has_portal);
        assertEquals(0, c.road_y);
        assertFalse(c.explored);
        assertEquals(0, c.worker_count);
        map.available_resources(3, 4, res, cost);
        assertEquals(0, cost[0]);
    }
}
