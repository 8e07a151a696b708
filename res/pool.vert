#version 330 core
in vec2 pos;
out vec2 uv;
uniform mat4 transform;
uniform vec3 tile;       // atlas offset, tile size

void main() {
    uv = tile.xy + vec2(pos.x + .5, .5 - pos.y) * tile.z;
    gl_Position = transform * vec4(pos, 0.0, 1.0);
}
