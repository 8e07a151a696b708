package jalneto;

import pkg_core.Loader;

public class HollowSquare {
  public static int id;
  public static int vertex_nb;
  
  public static void gen(){
    // Clockwise.
    final float inner = .45f;
    final float outer = .5f;
    float[] vertices = {
      -outer,  outer,        // TL
      -inner,   inner,       // TL inside
       outer,  outer,        // TR
       inner,   inner,       // TR inside
       inner,   inner,       // TR inside
       inner,  -inner,       // BR inside
       outer,  outer,        // TR
       outer, -outer,        // BR
       outer, -outer,        // BR
       inner,  -inner,       // BR inside
      -outer, -outer,        // BL
      -inner,  -inner,       // BL inside
      -inner,  -inner,       // BL inside
      -inner,   inner,       // TL inside
      -outer, -outer,        // BL
      -outer,  outer,        // TL
    };
    // Two floats per vertex: 16 vertices, four per side.
    vertex_nb = vertices.length/2;
    id = Loader.load_screen_mesh(vertices);
  }
}
