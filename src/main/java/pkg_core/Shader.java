/*
 * Compiles and links a GL program from two source files under res and wraps the uniform calls.
 * Each load writes to whichever program is bound, so bind() must come before the loads.
 */
package pkg_core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/**
 * The program "name" from res/name.vert and res/name.frag, linked when the constructor returns.
 */
public abstract class Shader {
    //Attributes:
    private final int program;
    /**
     * One buffer for every shader's matrix upload, so loads must stay on one thread.
     */
    private static final float[] matrix = new float[16];
    
    //Constructors:
    public Shader(String name) {
        program = GL20.glCreateProgram();
        int vertex = compile(name + ".vert", GL20.GL_VERTEX_SHADER);
        int fragment = compile(name + ".frag", GL20.GL_FRAGMENT_SHADER);
        // Attribute locations only take effect at link, so subclasses bind them here, before their
        // own fields are set.
        bind_attributes();
        GL20.glLinkProgram(program);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL11.GL_FALSE)
            throw new IllegalStateException(name + ": " + GL20.glGetProgramInfoLog(program));
        // Once linked, the shader objects are no longer needed; GL frees them along with the
        // program.
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
    }
    
    //Overridables:
    public void bind_textures() {}
    public abstract void bind_attributes();
    
    //Functions:
    private int compile(String file, int type) {
        String source;
        try {
            source = Files.readString(Path.of("res", file));
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE)
            throw new IllegalStateException(file + ": " + GL20.glGetShaderInfoLog(shader));
        GL20.glAttachShader(program, shader);
        return shader;
    }
    
    /**
     * Returns -1 for a name the program lacks or does not use; GL ignores uniform calls at -1.
     */
    public int find_key(String name) {return GL20.glGetUniformLocation(program, name);}
    public void bind() {GL20.glUseProgram(program);}
    public void unbind() {GL20.glUseProgram(0);}
    public void destroy() {GL20.glDeleteProgram(program);}
    public void texture(int key, int unit) {GL20.glUniform1i(key, unit);}
    public void bind_attribute(int index, String name) {GL20.glBindAttribLocation(program, index, name);}
    
    public void load(int key, Matrix4f m) {GL20.glUniformMatrix4fv(key, false, m.get(matrix));}
    public void load(int key, Vector4f v) {GL20.glUniform4f(key, v.x, v.y, v.z, v.w);}
    /**
     * One to four values pick the matching call. More than four send only the first four, and none
     * throws on v[0].
     */
    public void load(int key, float... v) {
        switch (v.length) {
            case 1 -> GL20.glUniform1f(key, v[0]);
            case 2 -> GL20.glUniform2f(key, v[0], v[1]);
            case 3 -> GL20.glUniform3f(key, v[0], v[1], v[2]);
            default -> GL20.glUniform4f(key, v[0], v[1], v[2], v[3]);
        }
    }
}
