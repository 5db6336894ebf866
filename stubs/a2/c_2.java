// Stand-in for the Maps SDK LifecycleDelegate: the type of the map fragment's delegate (i2.g_2).
package a2;

public interface c_2 {
}
