#version 330 core
in vec2 pos;
out vec2 local;
uniform mat4 mvp;

void main() {
    local = pos;
    gl_Position = mvp * vec4(pos, 0.0, 1.0);
}
