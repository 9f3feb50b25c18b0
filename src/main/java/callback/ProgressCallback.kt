package callback

/** Marks a holder of a request's progress dialog. */
interface ProgressCallback
