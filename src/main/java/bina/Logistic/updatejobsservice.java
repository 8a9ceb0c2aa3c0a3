package bina.Logistic;

/** Named by the other modules only as a field type. */
public class updatejobsservice {
}
