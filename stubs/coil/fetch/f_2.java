// Stand-in for coil 1.x Fetcher under its shrunk name: a component that fetches image data.
package coil.fetch;

public interface f_2 {
}
