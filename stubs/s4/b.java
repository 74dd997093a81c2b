// Stand-in for Hilt's GeneratedComponentManager (minified s4.b).
package s4;

public interface b {
    Object d();
}
