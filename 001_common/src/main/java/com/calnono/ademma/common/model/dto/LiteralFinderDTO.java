/*
 * Holds four string fields for a literal lookup. Jackson omits null fields when writing it and
 * ignores unknown properties when reading it.
 */
package com.calnono.ademma.common.model.dto;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@JsonInclude(NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiteralFinderDTO {

    private String literalBase;

    private String application;

    private String language;

    private String literal;
}
