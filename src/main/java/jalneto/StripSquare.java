package jalneto;

import pkg_core.Loader;

/**
 * A unit square centred on the origin, drawn as a triangle strip.
 */
public class StripSquare {
  public static int id;
  public static int vertex_nb;
  
  public static void gen(){
    // Counter-clockwise.
    float[] vertices = {
      -.5f,  .5f,   // TL
      -.5f, -.5f,   // BL
       .5f,  .5f,   // TR
       .5f, -.5f,   // BR
    };
    vertex_nb = vertices.length/2;
    id = Loader.load_screen_mesh(vertices);
  }
}
