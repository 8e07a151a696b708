package jalneto;

import pkg_core.Loader;

/**
 * A unit square in the x y plane, centred on the origin, facing +z.
 */
public class NormalSquare {
  public static int id;
  public static int vertex_nb;
  
  public static void gen(){
    float[] vertices = {-.5f, -.5f, 0,  .5f, -.5f, 0,  .5f, .5f, 0,  -.5f, .5f, 0};
    float[] uv = {0, 1,  1, 1,  1, 0,  0, 0};
    float[] normals = {0, 0, 1,  0, 0, 1,  0, 0, 1,  0, 0, 1};
    int[] elements = {0, 1, 2,  0, 2, 3};
    vertex_nb = elements.length;
    id = Loader.load_world_mesh(vertices, uv, normals, elements);
  }
}
