/*
 * Stand-in for the app's servers (test support, not app code): one request kind of the stand-in.
 * Implementations compute their answer from the request and the data files in stubs/data.
 */
package stubs;

public interface StubHandler {

    StubResponse handle(StubRequest request) throws Exception;
}
