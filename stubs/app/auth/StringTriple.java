// Stand-in for Firebase Auth's internal parcelable of three strings (its name is obfuscated in the library; this is
// the name that app.auth.StringTripleCreator uses).
package app.auth;

public final class StringTriple {
    public final String first;
    public final String second;
    public final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
