package pkg_core;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

/**
 * Meshes into vertex arrays. Attribute 0 is the position, 1 the uv and 2 the normal.
 */
public class Loader {
    //Functions:
    /** 3, 2 and 3 floats a vertex, drawn by elements. Returns the VAO id. */
    public static int load_world_mesh(float[] vertices, float[] uv, float[] normals, int[] elements) {
        int vao = GL30.glGenVertexArrays();
        GL30.glBindVertexArray(vao);
        attribute(0, 3, vertices);
        attribute(1, 2, uv);
        attribute(2, 3, normals);
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, GL15.glGenBuffers());
        GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, elements, GL15.GL_STATIC_DRAW);
        GL30.glBindVertexArray(0);
        return vao;
    }
    /** 2 floats a vertex. Returns the VAO id. */
    public static int load_screen_mesh(float[] vertices) {
        int vao = GL30.glGenVertexArrays();
        GL30.glBindVertexArray(vao);
        attribute(0, 2, vertices);
        GL30.glBindVertexArray(0);
        return vao;
    }
    private static void attribute(int index, int size, float[] data) {
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, GL15.glGenBuffers());
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, data, GL15.GL_STATIC_DRAW);
        GL20.glVertexAttribPointer(index, size, GL11.GL_FLOAT, false, 0, 0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
    }
}
