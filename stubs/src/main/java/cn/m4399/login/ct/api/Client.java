/*
 * Stand-in for the China Telecom one-key (carrier number) sign-in library cn.m4399.login.ct,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.ct.api;

/** The app's client id at the carrier. */
public class Client {
    String id;

    public Client withId(String id) {
        this.id = id;
        return this;
    }
}
