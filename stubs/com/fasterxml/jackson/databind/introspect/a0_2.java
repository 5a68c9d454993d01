// Stand-in for Jackson's ObjectIdInfo under its shrunk name: wraps the real info.
package com.fasterxml.jackson.databind.introspect;

public final class a0_2 {
    public final ObjectIdInfo real;

    public a0_2(ObjectIdInfo real) {
        this.real = real;
    }
}
