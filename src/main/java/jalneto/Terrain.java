/*
 * Generates one flat 128 by 128 vertex grid spanning 800 units on x and z at height 0, with upward
 * normals and uv running from 0 to 1. Loader uploads it once, and the mesh id and index count go
 * into static fields. gen must run before id or vertex_nb are read; Meshes.gen_all calls it.
 */
package jalneto;

import pkg_core.Loader;

public class Terrain {
  public static int id;
  private static final int PRECISION = 128;
  private static final int SIZE = 800;
  public static int vertex_nb;
  
  public static void gen(){
    float[] vertices = vertices();
    float[] uv = uv();
    float[] normals = normals();
  int[] elements = elements();
  // Index count: 127 * 127 * 6 = 96,774.
  vertex_nb = elements.length;
  id = Loader.load_world_mesh(vertices, uv, normals, elements);
  }
  
  private static float[] vertices() {
    int count = PRECISION * PRECISION;
    float[] vertices = new float[count * 3];
    
    int vertexPointer = 0;
    for(int i = 0; i < PRECISION; i++){
      for(int j = 0; j < PRECISION; j++){
        // Here j drives x and i drives z, the reverse of HeightTerrain, so vertex i * 128 + j sits
        // at x = j/127*800, z = i/127*800.
        vertices[vertexPointer*3] = (float)j/(PRECISION - 1)*SIZE;
        vertices[vertexPointer*3+1] = 0;
        vertices[vertexPointer*3+2] = (float)i/(PRECISION - 1)*SIZE;
        vertexPointer++;
      }
    }
    return vertices;
  }
  
  private static float[] uv() {
    int count = PRECISION * PRECISION;
    float[] uv = new float[count * 2];
    
    int vertexPointer = 0;
    for(int i = 0; i < PRECISION; i++){
      for(int j = 0; j < PRECISION; j++){
        uv[vertexPointer*2] = (float)j/(PRECISION - 1);
        uv[vertexPointer*2+1] = (float)i/(PRECISION - 1);
        vertexPointer++;
      }
    }
    return uv;
  }
  
  private static float[] normals(){
    int count = PRECISION * PRECISION;
    float[] normals = new float[count * 3];

    int vertexPointer = 0;
    for(int i = 0; i < PRECISION; i++){
      for(int j = 0; j < PRECISION; j++){
        normals[vertexPointer*3] = 0;
        normals[vertexPointer*3+1] = 1;
        normals[vertexPointer*3+2] = 0;
        vertexPointer++;
      }
    }
    return normals;
  }
  
  private static int[] elements(){
    int elements[] = new int[(PRECISION-1)*(PRECISION-1)*6];
    int pointer = 0;
    
    for(int gz = 0; gz < PRECISION-1; gz++){
      for(int gx = 0; gx < PRECISION-1; gx++){
        int topLeft = (gz*PRECISION) + gx;
        int topRight = topLeft + 1;
        int bottomLeft = ((gz+1)*PRECISION) + gx;
        int bottomRight = bottomLeft + 1;
        // Index order is TL, BL, TR and then TR, BL, BR, two triangles sharing the edge from
        // topRight to bottomLeft.
        elements[pointer++] = topLeft;
          elements[pointer++] = bottomLeft;
          elements[pointer++] = topRight;
          elements[pointer++] = topRight;
          elements[pointer++] = bottomLeft;
          elements[pointer++] = bottomRight;
      }
    }
    return elements;
  }
}
