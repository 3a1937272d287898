package com.oblalor.android.data.datamode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that writes itself to and reads itself from a data stream.
 */
public interface Serialized {
    public void writeObject(DataOutputStream stream) throws IOException;

    public void readObject(DataInputStream stream) throws IOException;
}
