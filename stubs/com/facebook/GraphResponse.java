// Stand-in for Facebook's GraphResponse: handed with each Graph answer.
package com.facebook;

public class GraphResponse {
}
