// Stand-in for the Firebase component runtime's container (Firebase is unavailable here), not the
// real SDK. Handed to each factory; the stand-in holds nothing.
package k6;

public class b0_2 {
}
