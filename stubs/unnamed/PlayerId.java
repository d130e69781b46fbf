// Stand-in for media3's PlayerId (player identity passed to child prepare): only the members this project calls.
package unnamed;

public class PlayerId {
}
