// Stand-in for the Play-services HasApiKey: the element type of the extra API list.
package s1;

public interface d {
}
