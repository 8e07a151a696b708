package jalneto;

import pkg_core.Loader;

/**
 * A unit cube centred on the origin, four vertices a face.
 */
public class Cube {
  public static int id;
  public static int vertex_nb;
  
  public static void gen(){
    id = load(.5f, 1);
    vertex_nb = 36;
  }
  
  /**
   * A cube of half side h. side 1 faces out, -1 faces in (normals and winding both turned).
   */
  static int load(float h, int side){
    float[] vertices = new float[72];
    float[] uv = new float[48];
    float[] normals = new float[72];
    int[] elements = new int[36];
    final float[] u = {-1, 1, 1, -1};
    final float[] v = {-1, -1, 1, 1};
    for(int f = 0; f < 6; f++){
      // Face f lies across axis a at sign s; (b, c) run along it, counter-clockwise seen from
      // the side it faces.
      int a = f % 3, b = (a + 1) % 3, c = (a + 2) % 3;
      float s = f < 3 ? 1 : -1;
      for(int k = 0; k < 4; k++){
        int p = f*4 + k;
        vertices[p*3 + a] = s*h;
        vertices[p*3 + b] = u[k]*s*side*h;
        vertices[p*3 + c] = v[k]*h;
        normals[p*3 + a] = s*side;
        uv[p*2] = (u[k] + 1)/2;
        uv[p*2 + 1] = (1 - v[k])/2;
      }
      int[] quad = {0, 1, 2, 0, 2, 3};
      for(int k = 0; k < 6; k++){
        elements[f*6 + k] = f*4 + quad[k];
      }
    }
    return Loader.load_world_mesh(vertices, uv, normals, elements);
  }
}
