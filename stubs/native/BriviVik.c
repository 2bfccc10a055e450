/* Stand-in for the vendor's OBD diagnosis library libBriviVik.so, which both home screens load.
 * It exports nothing: the decoding that com.brivivik.OBDDiagJNI needs is done in Java (stubs/java). */
