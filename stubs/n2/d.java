// Stand-in for the Play-services OnSuccessListener.
package n2;

public interface d {

    void c(Object result);
}
