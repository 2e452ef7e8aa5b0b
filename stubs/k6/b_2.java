// Stand-in for a Firebase component registration (Firebase is unavailable here), not the real SDK:
// the component's factory f.
package k6;

public final class b_2 {
    public final e_2 f;

    public b_2(e_2 f) {
        this.f = f;
    }
}
