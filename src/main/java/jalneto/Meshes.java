/*
 * Builds each shared static mesh by calling its gen method in turn.
 */
package jalneto;

public class Meshes {
  public Meshes(){
    
  }
  
  public static void gen_all(){
    StripSquare.gen();
    NormalSquare.gen();
    Cube.gen();
    Skybox.gen();
    Terrain.gen();
    HollowSquare.gen();
  }
}
