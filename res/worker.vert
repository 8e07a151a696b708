#version 330 core
in vec3 pos;
in vec3 normal;
out float light;
uniform mat4 mvp;

void main() {
    light = .55 + .45 * max(dot(normal, normalize(vec3(.3, .5, 1.0))), 0.0);
    gl_Position = mvp * vec4(pos, 1.0);
}
