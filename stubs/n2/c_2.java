// Stand-in for the Play-services OnFailureListener.
package n2;

public interface c_2 {

    void a(Exception e);
}
