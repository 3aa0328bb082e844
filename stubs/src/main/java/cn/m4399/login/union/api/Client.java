/*
 * Stand-in for the carriers' one-key (carrier number) sign-in library cn.m4399.login.union,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.union.api;

/** The app's client id at the carrier. */
public class Client {
    String id;

    public Client withId(String id) {
        this.id = id;
        return this;
    }
}
