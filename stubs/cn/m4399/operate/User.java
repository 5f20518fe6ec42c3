/* Stand-in for the channel operate SDK's signed-in user (sign-in is not rebuilt). */
package cn.m4399.operate;

public class User {
    private final String name;

    User(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "User{" + this.name + "}";
    }
}
