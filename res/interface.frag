#version 330 core
in vec2 uv;
out vec4 color;
uniform sampler2D sampler;
uniform vec4 base_color;
uniform float color_mix;

void main() {
    // A color_mix of 1 draws base_color alone.
    color = mix(texture(sampler, uv), base_color, color_mix);
}
