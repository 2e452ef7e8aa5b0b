// Stand-in for the Firebase component runtime's factory interface (Firebase is unavailable here),
// not the real SDK. Makes a component's instance from the container.
package k6;

public interface e_2 {
    Object b(b0_2 container);
}
