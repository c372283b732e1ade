/*
 * Role-list intersection helper shared by the role checks in this package.
 */
package com.mellano.msb.applicationcontext.implementation;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class ApplicationContextUtility {

    /**
     * True when any entry of list1 is in list2, with null lists treated as empty: ["a","b"]
     * against ["b"] is true, and null against anything is false.
     */
    public static boolean intersectRoles(List<String> list1, List<String> list2) {
        return Optional
                .ofNullable(list1)
                .orElse(new LinkedList<>())
                .stream()
                .anyMatch(
                        Optional
                                .ofNullable(list2)
                                .orElse(new LinkedList<>())
                                ::contains
                );
    }

}
