/*
 * Checks that AddPark and ReviewPark, parsed by Gson from the same reply, survive Java
 * serialization with their rows intact.
 */
package com.velmerex.park.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ParkListsTest {

    /**
     * Round-trips an object through Java serialization in memory, so it fails with
     * NotSerializableException if any object it reaches, such as a row, is not Serializable.
     */
    private static Object copy(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        // The output stream is closed before this line so that its buffered bytes reach the array
        // before they are read back.
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /** The lists as Controller reads them from a reply, rows included, go through serialization. */
    @Test
    public void sharedAndReviewedListsSerializeWithTheirRows() throws Exception {
        // One reply serves both types, so both must map the key resultWuHanlist to their row list.
        String reply = "{\"resultWuHanlist\":[{\"id\":\"7\",\"parkName\":\"江汉路停车场\",\"posttime\":\"1700000000\"}]}";
        AddPark added = (AddPark) copy(new Gson().fromJson(reply, AddPark.class));
        assertEquals("江汉路停车场", added.getResultWuHanlist().get(0).getParkName());
        ReviewPark reviewed = (ReviewPark) copy(new Gson().fromJson(reply, ReviewPark.class));
        assertEquals("江汉路停车场", reviewed.getResultWuHanlist().get(0).getParkName());
    }
}
