/*
 * Pairs a ResultStatus with an untyped payload, and setters can change both later. Codes 200 to
 * 500 match HTTP statuses, while 600 to 602 and 999 lie outside the HTTP range.
 */
package app.braravio;

/**
 * Class to represent generic results and unique identifier indicating success or failure
 */
public class OperationResult {

    public enum ResultStatus {
        OK(200),
        REQUEST_FAILED(400),
        UNAUTHORIZED(401),
        NOT_FOUND(404),
        METHOD_NOT_ALLOWED(405),
        SERVER_ERROR(500),
        ENCODING_ERROR(600),
        PARSE_ERROR(601),
        CONNECTION_ERROR(602),
        OTHER_ERROR(999);


        private int code;

        ResultStatus(int code) {
            this.code = code;
        }

        /**
         * Searches all constants in turn, and any unknown code, e.g. 403, maps to OTHER_ERROR
         * rather than null.
         */
        public static ResultStatus fromCode(int code) {
            ResultStatus[] values = ResultStatus.values();
            for (ResultStatus resultStatus : values) {
                if(resultStatus.code == code) {
                    return resultStatus;
                }
            }

            return OTHER_ERROR;
        }

        public int getCode() {
            return code;
        }
    }


    private ResultStatus status;
    /**
     * Callers must cast it, e.g. AccountsLoadTask treats it as a list of AccountInfo.
     */
    private Object data;

    public OperationResult(ResultStatus status, Object data) {
        this.status = status;
        this.data = data;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public Object getData() { return data; }

    public void setStatus(ResultStatus status) {
        this.status = status;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
