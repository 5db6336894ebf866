// Stand-in for the Play services ClientSettings (u1.d), named only as a parameter type.
package u1;

public final class d {
}
