// Stand-in for the Play services GoogleApiClient (s1.e_2): its connection callbacks (a_2) and
// connection-failed listener (b_2) types.
package s1;

public final class e_2 {

    public interface a_2 {
    }

    public interface b_2 {
    }
}
