#version 330 core
in vec2 local;
out vec4 color;
uniform sampler2D res_terrain;
uniform sampler2D access;
uniform vec4 clear;
uniform vec4 offsets;    // resource tile, access tile
uniform float polarity;
uniform vec3 cell;       // x, y, colour type
uniform vec2 vision;     // visibility, explored
uniform vec3 dist;       // seeing worker x, y, range
uniform vec3 road;       // road_x, road_y, building level (black < 0, white > 0)
uniform vec4 marks;      // transit, scout, portal, blocker level

const vec3 TYPES[3] = vec3[](vec3(.55, .18, .15), vec3(.2, .45, .18), vec3(.16, .24, .55));

void main() {
    // Tiles of the 3 x 3 atlases.
    vec2 uv = vec2(local.x + .5, .5 - local.y) / 3.0;
    vec3 c = TYPES[int(cell.z)] * texture(res_terrain, offsets.xy + uv).rgb * texture(access, offsets.zw + uv).rgb;
    float r = length(local);
    // Blocker: stripes whose phase flips every turn.
    if (marks.w > 0.0 && fract((local.x + local.y) * 3.0 + (polarity > 0.0 ? 0.0 : .5)) < .5)
        c *= .35;
    // Roads: road_x runs up and down, road_y left and right; usable from level 2.
    vec3 road_color = vec3(.75, .65, .45);
    if (road.x > 0.0 && abs(local.x) < .04 * road.x) c = road_color * (road.x > 1.0 ? 1.0 : .6);
    if (road.y > 0.0 && abs(local.y) < .04 * road.y) c = road_color * (road.y > 1.0 ? 1.0 : .6);
    if (road.z != 0.0 && max(abs(local.x), abs(local.y)) < .1 + .05 * abs(road.z)) c = vec3(road.z > 0.0 ? .95 : .05);
    if (marks.x > 0.0 && abs(r - .3) < .03) c = vec3(.95, .85, .2);
    if (marks.y > 0.0 && length(local - vec2(.32, .32)) < .09) c = vec3(.3, .9, .95);
    if (marks.z > 0.0 && abs(r - .4) < .05) c = vec3(.8, .3, .9);
    // Vision: a partly seen cell fades toward the edge of the seeing worker's range; an explored
    // one stays dimmed.
    float v = vision.x;
    if (v < 1.0 && dist.z > 0.0) v = clamp(dist.z - distance(cell.xy + local, dist.xy), 0.0, 1.0);
    color = vec4(mix(clear.rgb, c, max(v, vision.y * .35)), 1.0);
}
