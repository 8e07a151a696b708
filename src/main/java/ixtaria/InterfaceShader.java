/*
 * Wraps the "interface" shader program. Its constructor binds the program once to point the
 * sampler at texture unit 0. load_model then copies one InterfaceModel's transform, base colour
 * and colour mix into the uniforms before each draw.
 */
package ixtaria;

import pkg_core.Shader;

public class InterfaceShader extends Shader {
    //Private Attributes:
    final int transform_key = find_key("transform");
    final int sampler_key = find_key("sampler");
    final int base_color_key = find_key("base_color");
    final int color_mix_key = find_key("color_mix");
    
    //Constructors:
    public InterfaceShader() {
        super("interface");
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
    public void load_model(InterfaceModel model) {
        load(transform_key, model.transform);
        load(base_color_key, model.base_color);
        load(color_mix_key, model.color_mix);
    }
}
