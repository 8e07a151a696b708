#version 330 core
in float light;
out vec4 frag_color;
uniform vec4 color;

void main() {
    frag_color = vec4(color.rgb * light, 1.0);
}
