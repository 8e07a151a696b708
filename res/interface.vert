#version 330 core
in vec2 pos;
out vec2 uv;
uniform mat4 transform;

void main() {
    uv = vec2(pos.x + .5, .5 - pos.y);
    gl_Position = transform * vec4(pos, 0.0, 1.0);
}
