package pkg_rsm_pool;

import pkg_core.Shader;

public class PoolShader extends Shader {
    //Private Attributes:
    final int transform_key = find_key("transform");
    final int sampler_key = find_key("sampler");
    final int tile_key = find_key("tile");
    
    //Constructors:
    public PoolShader() {
        super("pool");
        bind();
        bind_textures();
        unbind();
    }
    
    //Overrides:
    @Override public void bind_textures() {
        texture(sampler_key, 0);
    }
    @Override public void bind_attributes() {
        bind_attribute(0, "pos");
    }
    
    //Functions:
    public void load_model(PoolModel model) {
        load(transform_key, model.transform);
        // The atlas offset of the tile, as TerrainModel places its tiles, and the tile's size.
        load(tile_key, model.index / model.n / (float) model.n, model.index % model.n / (float) model.n, 1f / model.n);
    }
}
