/*
 * Builds a 512 by 512 height-mapped mesh spanning 800 units from res/<name>.png and keeps the
 * sampled heights for ground lookups. The constructor allocates y before vertices() fills it while
 * writing positions, so that order must stay. normals() samples the image again, elements() joins
 * the grid into two triangles per cell, and Loader uploads everything and returns the id.
 * collision_y later interpolates y over the same triangles the mesh uses. vertex_nb is static, so
 * the last terrain built sets it for all.
 */
package jalneto;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.joml.Vector3f;

import pkg_core.Loader;

import pkg_ixe.Ixe;
import pkg_ixe.IxeColor;
import pkg_ixe.IxeMath;

public class HeightTerrain {
  public int id;
  private static final int PRECISION = 512;
  public static final int SIZE = 800;
  private static final float HEIGHT_RANGE = 40;
  /**
   * Holds the index count, 511 * 511 * 6 = 1,566,726, not the number of vertices.
   */
  public static int vertex_nb;
  /**
   * Heights indexed by x sample, then z sample.
   */
  public float[][] y;
  
  public HeightTerrain(String heightmap){
    BufferedImage height = null;
    try { 
      height = ImageIO.read(new File("res/" + heightmap + ".png"));
    } 
    catch (IOException e) {
      // A missing or unreadable image stops construction with an unchecked exception.
      throw new RuntimeException(e);
    }
    
    y = new float[PRECISION][PRECISION];
    
    float[] vertices = vertices(height);
    float[] normals = normals(height);
    float[] uv = uv();
  int[] elements = elements();
  vertex_nb = elements.length;
  id = Loader.load_world_mesh(vertices, uv, normals, elements);
  }
  
  public float collision_y(float x, float z) {
    // The cell size is SIZE/511, about 1.566 units.
    float grid_size = SIZE/(y.length-1.f);
    int grid_x = (int)Math.floor(x / grid_size);
    int grid_z = (int)Math.floor(z / grid_size);

    // Points outside [0, 800) on either axis get height 0.
    if (grid_x < 0 || grid_x >= y.length-1 || grid_z < 0 || grid_z >= y[0].length-1)
      return 0;

    // Fraction of the way across the cell, e.g. x = 2.0 gives grid_x 1 and x_coord about 0.277.
    float x_coord = (x % grid_size)/grid_size;
    float z_coord = (z % grid_size)/grid_size;
    float result = 0;

    // Decide which triangle to use depending on the x and z coordinates.
    if (x_coord <= (1-z_coord)) {
      result = IxeMath.barycentric(0.f, y[grid_x][grid_z], 0.f, 
                      1.f, y[grid_x+1][grid_z], 0.f, 
                      0.f, y[grid_x][grid_z+1], 1.f, 
                      x_coord, z_coord);
    } 
    else {
      result = IxeMath.barycentric(1.f, y[grid_x+1][grid_z], 0.f, 
                      1.f, y[grid_x+1][grid_z+1], 1.f, 
                      0.f, y[grid_x][grid_z+1], 1.f, 
                      x_coord, z_coord);
    }
    return result;
  }
  
  private float h(BufferedImage height, int x, int y){
    // The red channel is scaled by HEIGHT_RANGE and shifted down by half of it; samples out of
    // range read as 0, which the normal pass uses at the border.
    return Ixe.in_range(0, PRECISION - 1, x, y) ?
      (IxeColor.r(height.getRGB(x, y))*HEIGHT_RANGE - HEIGHT_RANGE/2f) :
      0;
  }
  
  private float[] vertices(BufferedImage height){
    int count = PRECISION * PRECISION;
    float[] vertices = new float[count * 3];
    
    int vertexPointer = 0;
    for(int i = 0; i < PRECISION; i++){
      for(int j = 0; j < PRECISION; j++){
        y[i][j] = h(height, i, j);
        // i drives both the image column and x, and j drives z, so the vertex index is i * 512 +
        // j.
        vertices[vertexPointer*3] = (float)i/(PRECISION-1)*SIZE;
        vertices[vertexPointer*3+1] = y[i][j];
        vertices[vertexPointer*3+2] = (float)j/(PRECISION - 1)*SIZE;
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
  
  private float[] normals(BufferedImage height){
    int count = PRECISION * PRECISION;
    float[] normals = new float[count * 3];

    int vertexPointer = 0;
    for(int i = 0; i < PRECISION; i++){
      for(int j = 0; j < PRECISION; j++){
        // Height differences between neighbouring samples.
        float h1 = h(height, i - 1, j);
        float h2 = h(height, i + 1, j);
        float h3 = h(height, i, j - 1);
        float h4 = h(height, i, j + 1);
        // Central differences over two samples; the fixed y of 2 keeps the vector pointing up.
        normals[vertexPointer*3] = h1 - h2;
        normals[vertexPointer*3+1] = 2;
        normals[vertexPointer*3+2] = h3 - h4;
        // Divides by the length.
        float weight = Vector3f.length(normals[vertexPointer*3], normals[vertexPointer*3+1], normals[vertexPointer*3+2]); 
        if(weight == 0){
          normals[vertexPointer*3+1] = 1f;
        }
        else{
          normals[vertexPointer*3] /= weight;
          normals[vertexPointer*3+1] /= weight;
          normals[vertexPointer*3+2] /= weight;
        }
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
        // gz steps the first sample index (x) and gx the second (z); the two triangles share the
        // edge from topRight to bottomLeft.
        int topLeft = (gz*PRECISION) + gx;
        int topRight = topLeft + 1;
        int bottomLeft = ((gz+1)*PRECISION) + gx;
        int bottomRight = bottomLeft + 1;
        elements[pointer++] = topLeft;
        elements[pointer++] = topRight;
        elements[pointer++] = bottomLeft;
        elements[pointer++] = topRight;
        elements[pointer++] = bottomRight;
        elements[pointer++] = bottomLeft;
      }
    }
    return elements;
  }
}
