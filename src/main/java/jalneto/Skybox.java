package jalneto;

/**
 * A cube seen from inside, 1 unit from the origin on each axis.
 */
public class Skybox {
  public static int id;
  public static int vertex_nb;
  
  public static void gen(){
    id = Cube.load(1, -1);
    vertex_nb = 36;
  }
}
