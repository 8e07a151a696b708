/*
 * Feeds the terrain program its uniforms: the constructor links it and fixes its two sampler
 * units, then each load method writes one model's offsets or one cell's state into the bound
 * program. Booleans go as 1 or 0 and ints are widened to float.
 */
package ixbevel;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import pkg_core.Shader;

import jallenor.Cell;

/**
 * Field initialisers run after super("terrain") has linked the program, so every find_key here
 * sees the final program.
 */
public class TerrainShader extends Shader {
    //Private Attributes:
    final int mvp_key = find_key("mvp");
    final int clear_key = find_key("clear");
    final int res_terrain_key = find_key("res_terrain");
    final int access_key = find_key("access");
    final int offsets_key = find_key("offsets");
    final int polarity_key = find_key("polarity");
    final int cell_key = find_key("cell");
    final int vision_key = find_key("vision");
    final int dist_key = find_key("dist");
    final int road_key = find_key("road");
    final int marks_key = find_key("marks");
    
    //Constructors:
    public TerrainShader() {
        super("terrain");
        // Sampler uniforms go to the bound program, hence bind before bind_textures and unbind
        // after.
        bind();
        bind_textures();
        unbind();
    }
    
    //Overrides:
    @Override public void bind_textures() {
        texture(res_terrain_key, 0);
        texture(access_key, 1);
    }
    @Override public void bind_attributes() {
        // Runs inside the Shader constructor before linking, so it must not read this class's
        // fields, which are still unset then.
        bind_attribute(0, "pos");
    }
    
    //Functions:
    public void load_clear(Vector4f clear) {
        load(clear_key, clear);
    }
    public void load_model(TerrainModel model) {
        load(offsets_key, model.resource_offset.x, model.resource_offset.y, model.access_offset.x, model.access_offset.y);
        load(polarity_key, TerrainModel.blocker_polarity);
    }
    public void load_data(Cell c) {
        load(cell_key, c.x, c.y, c.type);
        load(vision_key, c.visibility, c.explored ? 1 : 0);
        load(dist_key, c.dist_x, c.dist_y, c.dist_off);
        // Building: level, signed black (-) or white (+).
        load(road_key, c.road_x, c.road_y, c.building_type ? -c.building_level : c.building_level);
        load(marks_key, c.has_transit ? 1 : 0, c.has_scout ? 1 : 0, c.has_portal ? 1 : 0, c.blocker_level);
    }
    public void load_mvp(Matrix4f mvp) {
        load(mvp_key, mvp);
    }
}
